/*
 * Confirm handler for the task count dialog. It reads a number from the dialog's text field, and
 * when the number is above 1 it switches the activity to task type 1 with that count target. It
 * always stores the checkbox state.
 */
package net.galmetec.lifeup.activities

import android.widget.CheckBox
import com.google.android.material.textfield.TextInputEditText
import net.galmetec.lifeup.R
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView

class TaskCountConfirmAction(
    private val dialog: MaterialDialog,
    private val checkBox: CheckBox,
    private val activity: AddToDoItemActivity
) : (MaterialDialog) -> Unit {

    override fun invoke(picked: MaterialDialog) {
        val input = dialog.getCustomView()
            .findViewById<TextInputEditText>(2131296836)
            .text
            ?.toString()
        // Blank or non-numeric input becomes 1, so "3" sets a target of 3, while "", "0" or "-2"
        // leave the type unchanged.
        val count = input?.toIntOrNull() ?: 1

        if (count > 1) {
            activity.findViewById<TextInputEditText>(R.id.et_task_type)
                .setText(activity.getString(2131887686))
            activity.setTaskType(1)
            activity.setTaskCountTarget(count)
        }

        activity.setCountOptionChecked(checkBox.isChecked)
    }
}
