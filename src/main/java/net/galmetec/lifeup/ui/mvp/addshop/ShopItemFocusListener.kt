/*
 * Focus counterpart of ShopItemClickListener. Each time its view gains focus, it builds and shows
 * a new shop item picker bottom sheet wired to ShopItemSelectedCallback, so the pick updates the
 * shared selectedItemId holder and the apply view's shop item field. Losing focus does nothing.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import net.galmetec.lifeup.view.task.ShopItemSelectBottomSheetDialog

class ShopItemFocusListener(
    private val text: EditText,
    private val activity: AddShopItemActivity,
    private val selectedItemId: Ref.ObjectRef<Long?>,
    private val applyView: View
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            ShopItemSelectBottomSheetDialog(
                false,
                activity,
                activity
            ).setSelectedCallback(
                activity,
                ShopItemSelectedCallback(selectedItemId, applyView)
            ).show()
        }
    }
}
