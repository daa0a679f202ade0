/*
 * Handles the delete icon in a sub-task's coin sheet. It moves focus back to the footer sub-task
 * input and hands the row to the activity for deletion. It then closes the sheet if it is still
 * open.
 */
package net.galmetec.lifeup.activities

import android.view.View
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.SubTaskModel

class DeleteSubTaskClickListener(
    private val shower: RewardCoinSheetShower,
    private val dialog: BottomSheetDialog,
    private val task: SubTaskModel
) : View.OnClickListener {

    override fun onClick(view: View?) {
        shower.listener.activity.findViewById<View>(R.id.foot_view_subtask)
            .findViewById<EditText>(R.id.et_subTask).apply {
                this.requestFocus()
            }
        // `shower.position` is the adapter index captured when the sheet was opened.
        shower.listener.activity.deleteSubTask(dialog, task, shower.position)
        // The sheet is dismissed only if it is still showing after `deleteSubTask` returns.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
