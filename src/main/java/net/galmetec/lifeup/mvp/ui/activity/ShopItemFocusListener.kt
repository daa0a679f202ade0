/*
 * Opens the same shop item selection sheet as a click would, but on focus. A chosen item's id goes
 * into the shared selectedItemId ref, and s fills the til_shop_item field in container.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.GoodsEffectModel
import net.galmetec.lifeup.view.task.ShopItemSelectBottomSheetDialog
import unnamed.setInputText

class ShopItemFocusListener(
    private val container: View,
    private val activity: AddShopItemActivity,
    private val selectedItemId: Ref.ObjectRef<Long?>,
    model: GoodsEffectModel?,
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Losing focus does nothing. Each time the field gains focus again, another sheet opens.
        if (hasFocus) {
            ShopItemSelectBottomSheetDialog(false, activity, activity)
                .setOnItemSelectedListener(activity) { s, id, _ ->
                    this.selectedItemId.element = id
                    container.findViewById<TextInputLayout>(R.id.til_shop_item).setInputText(s)
                }.show()
        }
    }
}
