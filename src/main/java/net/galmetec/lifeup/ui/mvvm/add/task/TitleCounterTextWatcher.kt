/*
 * Text watcher for a dialog's name field that enables the positive button only while the text
 * length stays within the counter limit of the edit_card_name_layout input layout.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import com.afollestad.materialdialogs.WhichButton as DialogAction
import unnamed.DialogButtons
import unnamed.DialogCustomView
import com.afollestad.materialdialogs.MaterialDialog

internal class TitleCounterTextWatcher(
    private val dialog: MaterialDialog
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun afterTextChanged(s: Editable?) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val length = s?.length ?: 0
        // The limit is read from the layout on every change, so a new counterMaxLength takes
        // effect at the next keystroke.
        val maxLength = DialogCustomView.getContentView(dialog)
            .findViewById<TextInputLayout>(
                R.id.edit_card_name_layout
            )
            .counterMaxLength

        // With a limit of 20, 21 characters disable the button and 20 enable it again; null text
        // counts as length 0.
        if (length > maxLength) {
            DialogButtons.setEnabled(dialog, DialogAction.POSITIVE, false)
        } else {
            DialogButtons.setEnabled(dialog, DialogAction.POSITIVE, true)
        }
    }
}
