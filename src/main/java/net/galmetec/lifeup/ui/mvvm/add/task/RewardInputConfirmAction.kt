/*
 * Confirm handler for the reward dialog: dispatches the entered reward and always applies the
 * checkbox as the multi-experience reward flag.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.widget.CheckBox
import com.google.android.material.textfield.TextInputEditText
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.TaskEvent

internal class RewardInputConfirmAction(
    private val textInputEditText: TextInputEditText,
    private val activity: AddToDoItemActivity,
    private val checkBox: CheckBox
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val editText = textInputEditText
        // Empty, non-numeric or out-of-Int-range text falls back to 1; "abc" gives 1.
        val result = editText.text?.toString()?.toIntOrNull() ?: 1

        // Zero or negative input dispatches nothing, but the checkbox state is still applied.
        if (result >= 1) {
            activity.viewModel.dispatch(
                TaskEvent.Reward(result)
            )
        }

        activity.setMultiExpRewardEnabled(checkBox.isChecked)
    }
}
