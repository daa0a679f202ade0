/*
 * Confirm action for the synthesis dialog. It checks the count field and the item id previously
 * stored in the shared Ref, then adds a new synthesis goods effect or updates the edited one, and
 * closes the dialog. If either check fails, a toast is shown and the dialog stays open.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.GoodsEffectModel
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import unnamed.ErrorHandler
import unnamed.text

class SynthesisConfirmAction(
    private val dialog: DialogBuilder,
    private val activity: AddShopItemActivity,
    private val selectedItemId: Ref.ObjectRef<Long?>,
    private val existsSynthesisModel: GoodsEffectModel?
) : (DialogBuilder) -> Unit {
    override fun invoke(it: DialogBuilder) {
        val number = dialog.findViewById<TextInputLayout>(R.id.til_number)
            .text?.toIntOrNull() ?: 0
        if (number <= 0) {
            ErrorHandler.showMessageRes(activity, R.string.toast_purchase_limit_wrong)
            return
        }
        val selectedItem = selectedItemId.element
        // Both null and 0 count as no item selected.
        if (selectedItem == null || selectedItem == 0L) {
            ErrorHandler.showMessageRes(activity, R.string.toast_synthesis_no_item_selected)
            return
        }
        val goodsEffectModel = existsSynthesisModel
            ?: GoodsEffectModel.createSynthesisEffectModel(selectedItem, number)
        // A new model already carries the id and count from its factory. An existing model has
        // them overwritten here, and then the list is redrawn.
        if (existsSynthesisModel == null) {
            activity.goodsEffectAdapter.addData(goodsEffectModel)
        } else {
            goodsEffectModel.relatedId = selectedItem
            goodsEffectModel.values = number
            activity.goodsEffectAdapter.notifyDataSetChanged()
        }
        dialog.dismiss()
    }
}
