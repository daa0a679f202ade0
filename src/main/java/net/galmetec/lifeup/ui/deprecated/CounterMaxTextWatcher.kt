/*
 * Keeps a dialog's positive button enabled only while the typed text fits within the counter limit
 * of text_input_layout in the dialog's custom view. It runs on every text change and looks the
 * layout up each time.
 */
package net.galmetec.lifeup.ui.deprecated

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import com.afollestad.materialdialogs.WhichButton as DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.actions.setActionButtonEnabled

class CounterMaxTextWatcher (private val dialog: MaterialDialog) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        val textView = dialog.getCustomView().findViewById<TextInputLayout>(R.id.text_input_layout)
        // Null text counts as length 0. With a limit of 20, 20 characters keep the button enabled
        // and 21 disable it.
        if((text?.length?:0) >textView.counterMaxLength){
            dialog.setActionButtonEnabled(DialogAction.POSITIVE,false)
        }else{
            dialog.setActionButtonEnabled(DialogAction.POSITIVE,true)
        }
    }

}
