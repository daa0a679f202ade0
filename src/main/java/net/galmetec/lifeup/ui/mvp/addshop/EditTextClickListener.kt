package net.galmetec.lifeup.ui.mvp.addshop

import android.view.View
import android.widget.EditText

/**
 * Covers taps on a field that already has focus, where no focus change fires.
 */
class EditTextClickListener(
    private val text: EditText,
    private val activity: AddShopItemActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onEditTextFocused()
    }
}
