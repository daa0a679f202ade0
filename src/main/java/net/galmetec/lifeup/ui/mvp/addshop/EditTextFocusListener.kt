/*
 * Focus listener that calls the activity's onEditTextFocused only when its view gains focus.
 * Losing focus does nothing, so a click and a focus gain reach the same handler.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import android.view.View
import android.widget.EditText
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity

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
