/*
 * Runs when a count dialog is confirmed. It reads the number typed into the dialog's custom view.
 * If that number is at least 1, it sets the activity's task type to 1 and stores the number as the
 * target count. It then passes the checkbox state on.
 */
package net.galmetec.lifeup.ui.deprecated

import android.widget.CheckBox
import com.google.android.material.textfield.TextInputEditText
import net.galmetec.lifeup.R
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView

class ApplyCountInputAction(private val dialog: MaterialDialog, private val activity: AddToDoItemActivity,
                            private val checkBox: CheckBox):(MaterialDialog)->Unit{
    override fun invoke(p1: MaterialDialog) {
        val input = dialog.getCustomView().findViewById<TextInputEditText>(R.id.et_input)
        // Empty or non-numeric text falls back to 1, so blank input still sets a count of 1. Text
        // such as "0" or "-3" parses and then fails the check below.
        val inputNumber = input.text?.toString()?.toIntOrNull()?: 1
        if(inputNumber>=1) {
            activity.findViewById<TextInputEditText>(R.id.et_task_type).setText(
                activity.getString(
                    2131887944
                )
            )
            activity.setTaskType(1)
            activity.setTargetCount(inputNumber)
        }
        // This runs whatever number was entered, so the checkbox choice is saved even when the
        // count is rejected.
        activity.updateCheckedOption(checkBox.isChecked)
    }
}
