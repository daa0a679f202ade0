/*
 * Text watcher that disables a MaterialDialog's positive button while the typed text is longer
 * than the counter limit of the dialog's task-count field, and enables it otherwise.
 */
package net.galmetec.lifeup.activities

import android.text.Editable
import android.text.TextWatcher
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R

class TaskCountWatcher(private val dialog: MaterialDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null text counts as length 0, and the limit is read on each change. For example, with a
        // max of 3, four characters disable the button and three keep it enabled.
        if ((s?.length ?: 0) > dialog.getCustomView().findViewById<TextInputLayout>(R.id.til_task_count_target).counterMaxLength)
            dialog.setActionButtonEnabled(WhichButton.POSITIVE, false)
        else dialog.setActionButtonEnabled(WhichButton.POSITIVE, true)
    }

    override fun afterTextChanged(s: Editable?) {}
}
