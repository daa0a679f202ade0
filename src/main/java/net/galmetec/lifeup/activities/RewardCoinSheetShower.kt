/*
 * Builds and shows the bottom sheet for one sub-task row's coin reward. Calling the object runs
 * `showSheet`. That reads the item at `position`, fills a sub-task information layout, and
 * attaches a delete handler and a dismiss handler. The delete handler uses this object's listener
 * and position. The dismiss handler saves the typed reward into the model.
 */
package net.galmetec.lifeup.activities

import android.annotation.SuppressLint
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.SubTaskModel

class RewardCoinSheetShower(
    val listener: SubTaskChildClickListener,
    val adapter: BaseQuickAdapter<Any, BaseViewHolder>,
    val position: Int
) : () -> Unit {

    override fun invoke() {
        showSheet()
    }

    /**
     * The layout is inflated without a parent, so layout params from a root are not applied; the
     * lint warning for this is suppressed.
     */
    @SuppressLint("InflateParams")
    fun showSheet() {
        val dialogView: View
        val dialog = BottomSheetDialog(listener.activity)
        // If the item at this position is not a `SubTaskModel`, nothing is shown.
        val task = adapter.getItem(position) as? SubTaskModel
        if (task != null) {
            dialogView = LayoutInflater.from(listener.activity)
                .inflate(R.layout.dialog_subtask_information, null)
            val iv = dialogView.findViewById<ImageView>(R.id.iv_delete)
            // The reminder date field is hidden because this sheet only edits coins and deletion.
            dialogView.findViewById<TextInputLayout>(R.id.til_remindDate).visibility = View.GONE
            iv.setOnClickListener(DeleteSubTaskClickListener(this, dialog, task))

            val layout = dialogView.findViewById<TextInputLayout>(R.id.til_reward)
            // The counter limit and the length filter both cap the reward field at one character,
            // so only 0–9 can be typed.
            layout.counterMaxLength = 1
            val et = layout.editText
            // A null reward is shown as "0".
            et?.setText((task.rewardCoin ?: 0L).toString())
            et?.filters = arrayOf(InputFilter.LengthFilter(1))

            dialog.setOnDismissListener(RewardCoinSaveOnDismissListener(task, et))
            dialog.setContentView(dialogView)
            dialog.show()
        }
    }
}
