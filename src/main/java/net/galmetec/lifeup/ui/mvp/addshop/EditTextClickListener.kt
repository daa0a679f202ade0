/*
 * Click listener that forwards every click on its view to the activity's onEditTextFocused
 * handler, the same call the focus listener makes.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import android.view.View
import android.widget.EditText
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity

class EditTextClickListener(
    private val text: EditText,
    private val activity: AddShopItemActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onEditTextFocused()
    }
}
