/*
 * Checks and saves the synthesis effect dialog. The number must be positive and selectedItemId
 * must hold a non-zero id; otherwise a snackbar shows and the dialog stays open. A new model from
 * createSynthesisEffectModel is added to the adapter. An existing model gets the id and number
 * written in, and the adapter is refreshed. Either way the dialog then closes.
 */
package net.galmetec.lifeup.mvp.ui.activity

import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.GoodsEffectModel
import unnamed.getInputText
import com.afollestad.materialdialogs.MaterialDialog as i0

class SynthesisEffectSaveAction(
    private val thisShow: i0,
    private val activity: AddShopItemActivity,
    private val selectedItemId: Ref.ObjectRef<Long?>,
    private val existsSynthesisModel: GoodsEffectModel?,
) : (i0) -> Unit {
    override fun invoke(it: i0) {
        // Blank or non-numeric text parses to 0 and fails the positive check.
        val number = thisShow.findViewById<TextInputLayout>(R.id.til_number).getInputText()
            .toIntOrNull()
            ?: 0
        if (number <= 0) {
            activity.showSnackbar(2131886964)
            return
        }
        val shopItemId = selectedItemId.element

        if (shopItemId == null || shopItemId == 0L) {
            activity.showSnackbar(2131886998)
            return
        }

        val finalEffectModel = existsSynthesisModel ?: GoodsEffectModel.createSynthesisEffectModel(shopItemId, number)
        if (existsSynthesisModel == null) {
            activity.goodsEffectAdapter.addData(finalEffectModel)
        } else {
            finalEffectModel.relatedId = shopItemId
            finalEffectModel.values = number
            activity.goodsEffectAdapter.notifyDataSetChanged()
        }
        thisShow.dismiss()
    }
}
