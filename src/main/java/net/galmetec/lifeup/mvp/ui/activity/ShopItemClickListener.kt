/*
 * On click, opens a shop item selection bottom sheet. Picking an item stores its id in the shared
 * selectedItemId ref and writes s into container's til_shop_item field. Every click opens a new
 * sheet. The ref keeps the last pick, so the choice persists after the sheet closes.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.GoodsEffectModel
import net.galmetec.lifeup.view.task.ShopItemSelectBottomSheetDialog
import unnamed.setInputText

class ShopItemClickListener(
    private val container: View,
    private val activity: AddShopItemActivity,
    private val selectedItemId: Ref.ObjectRef<Long?>,
    model: GoodsEffectModel?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ShopItemSelectBottomSheetDialog(false, activity, activity)
            .setOnItemSelectedListener(activity) { s, id, position ->
                this.selectedItemId.element = id
                container.findViewById<TextInputLayout>(R.id.til_shop_item).setInputText(s)
            }.show()
    }
}
