/*
 * Saves the radio effect dialog into the activity's effect list. A checked add radio gives type 2,
 * and otherwise 3. The number field becomes values, with blank or non-numeric input stored as 0.
 * If activity.radioEffectModel exists, it is edited in place and the adapter refreshed. Otherwise
 * a new model is added.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.widget.RadioButton
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.GoodsEffectModel
import unnamed.c
import unnamed.getInputText
import com.afollestad.materialdialogs.MaterialDialog as i0

class RadioEffectSaveAction (
    private val thisShow: i0,
    private val activity: AddShopItemActivity,
    private val existsEffectModel: GoodsEffectModel?,
) : (i0) -> Unit {
    override fun invoke(it: i0) {

        val view = thisShow.c()

        val isAdd = view.findViewById<RadioButton>(R.id.rb_add).isChecked
        val number = view.findViewById<TextInputLayout>(R.id.til_number).getInputText()
            .toIntOrNull()
            ?: 0

        val model = activity.radioEffectModel
        if (model != null) {
            model.goodsEffectType = if (isAdd) 2 else 3
            model.values = number
            activity.goodsEffectAdapter.notifyDataSetChanged()
        } else {
            activity.goodsEffectAdapter.addData(GoodsEffectModel().apply {

                goodsEffectType = if (isAdd) 2 else 3
                values = number
            })
        }
    }
}
