package net.galmetec.lifeup.mvp.ui.activity

import android.widget.RadioButton
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos
import net.galmetec.lifeup.models.GoodsEffectModel
import unnamed.AppLogger as Logger
import unnamed.c
import unnamed.getInputText
import unnamed.i0
import unnamed.toJson

class ExpEffectConfirmAction(
    private val thisShow: i0,
    private val activity: AddShopItemActivity,
    private val editItem: GoodsEffectModel?,
    private val checkRemoveExpEffect: EffectViewInitializer,
    private val checkAddExpEffect: ExpEffectPrefillAction,
) : (i0) -> Unit {
    override fun invoke(it: i0) {
        val view = thisShow.c()

        val isAdd = view.findViewById<RadioButton>(R.id.rb_add).isChecked
        // Empty or non-numeric input becomes 0 and is rejected below along with negatives.
        val number = view.findViewById<TextInputLayout>(R.id.til_number).getInputText()
            .toIntOrNull()
            ?: 0
        if (number <= 0) {
            activity.showSnackbar(view.context.getString(2131886964))
            return
        }

        // At least one attribute has to be selected
        if (1 !in activity.selectedAttrs) {
            activity.showSnackbar(view.context.getString(2131886980))
            return
        }

        // editItem is changed in place, so editing only needs a refresh; otherwise the new model
        // is added.
        val model = editItem ?: GoodsEffectModel()
        // Type 4 when rb_add is checked, else 5.
        model.goodsEffectType = if (isAdd) 4 else 5
        // A null JSON result is stored as an empty string, so relatedInfos is never null.
        model.relatedInfos = ExpEffectInfos.fromAttrs(activity.selectedAttrs).toJson() ?: ""
        model.values = number
        Logger.e("relatedInfo = ${model.relatedInfos}")

        if (editItem == null) {
            activity.goodsEffectAdapter.addData(model)
        } else {
            activity.goodsEffectAdapter.notifyDataSetChanged()
        }
        // Reached only after validation, so rejected input keeps thisShow open.
        thisShow.dismiss()
    }
}
