/*
 * Runs when the finish-times dialog is confirmed. It stores the typed count on the owner's count
 * model, closes the dialog and refreshes the row's repeat counter. It finishes the task once the
 * target is reached or force-complete is ticked. All task and view state is read back from the
 * ShowFinishTimesDialog that built it.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog

import net.galmetec.lifeup.R

import unnamed.ErrorReporter
import unnamed.FinishInfo
import unnamed.findViewByPosition

import java.util.Date

import kotlin.math.max

class FinishTimesConfirmAction(
    private val dialog: MaterialDialog,
    private val owner: ShowFinishTimesDialog,
    private val dialogView: View
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        // Empty or non-numeric input keeps the saved count instead of failing.
        val cur = dialogView.findViewById<EditText>(R.id.et_current_times).text.toString()
            .toIntOrNull() ?: owner.taskCountExtraModel.currentTimes
        val model = owner.taskCountExtraModel
        model.currentTimes = cur
        model.updateTime = Date()
        model.save()

        val forceComplete = dialogView.findViewById<CheckBox>(R.id.cb_force_complete).isChecked
        dialog.dismiss()

        // A failure to find or update the row is only reported, so finishing still goes ahead.
        try {
            val view = owner.fragment.getTaskAdapter().findViewByPosition(
                owner.position, R.id.tv_repeat_times
            )
            if (view is TextView) view.text = "${model.currentTimes}/${model.targetTimes}"
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

        // For example, 3 of 5 with the box ticked finishes with progress 0.6; a target of 0 is
        // divided as 1.
        if (model.currentTimes >= model.targetTimes || forceComplete) {
            val finishInfo = FinishInfo(
                true,
                model.currentTimes.toFloat() / max(model.targetTimes, 1)
            )
            // Started and unstarted tasks use different fragment finish calls with the same
            // arguments.
            if (owner.item.isStarted) {
                owner.fragment.finishTask(
                    owner.mView,
                    owner.isEverShowDialog,
                    owner.item,
                    owner.position,
                    finishInfo
                )
            } else {
                owner.fragment.finishUnstartedTask(
                    owner.mView,
                    owner.isEverShowDialog,
                    owner.item,
                    owner.position,
                    finishInfo
                )
            }
        }
    }
}
