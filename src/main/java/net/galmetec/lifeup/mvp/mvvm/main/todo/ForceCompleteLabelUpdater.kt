/*
 * Rewrites the force-complete checkbox label with the ratio of the typed count to the target, so
 * the user sees how far the repeat task has got before confirming.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.view.View
import android.widget.EditText

import com.google.android.material.checkbox.MaterialCheckBox

import net.galmetec.lifeup.R

import unnamed.NumberFormatter

import kotlin.math.max

class ForceCompleteLabelUpdater(
    private val customView: View,
    private val owner: ShowFinishTimesDialog,
    private val dialogView: View
) {
    fun update() {
        // Unreadable input falls back to the saved count; for example, 4 typed with target 0 shows
        // x of 4/1.
        val cur = dialogView.findViewById<EditText>(R.id.et_current_times).text.toString()
            .toIntOrNull() ?: owner.taskCountExtraModel.currentTimes
        val target = owner.taskCountExtraModel.targetTimes
        val mCheckBox = customView.findViewById<MaterialCheckBox>(R.id.cb_force_complete)
        mCheckBox.text = owner.fragment.getString(
            R.string.force_complete_this_repeat_task,
            "x" + NumberFormatter.format(cur.toFloat() / max(1, target))
        )
    }
}
