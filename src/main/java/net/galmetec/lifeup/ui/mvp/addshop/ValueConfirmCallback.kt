/*
 * On confirm, writes the number held in the shared IntRef into the value effect being edited, or
 * appends a new type 8 effect with that number.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.models.GoodsEffectModel
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import com.afollestad.materialdialogs.customview.getCustomView

internal class ValueConfirmCallback(
    private val dialog: DialogBuilder,
    private val activity: AddShopItemActivity,
    private val inputNumber: Ref.IntRef,
) : (DialogBuilder) -> Unit {
    override fun invoke(it: DialogBuilder) {
        dialog.getCustomView()
        val editItem = activity.getEditingValueEffect()
        // An existing item keeps its effect type; only its value changes, followed by a full
        // adapter refresh.
        if (editItem != null) {
            editItem.apply {
                values = inputNumber.element
            }
            activity.goodsEffectAdapter.notifyDataSetChanged()
        } else {
            activity.goodsEffectAdapter.addData(GoodsEffectModel().apply {
                goodsEffectType = 8
                values = inputNumber.element
            })
        }
    }
}
