package net.galmetec.lifeup.ui.mvp.addshop

import android.view.View
import android.widget.EditText

/**
 * Only gaining focus calls the activity; losing focus does nothing.
 */
class EditTextFocusListener(
    private val text: EditText,
    private val activity: AddShopItemActivity
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            activity.onEditTextFocused()
        }
    }
}
