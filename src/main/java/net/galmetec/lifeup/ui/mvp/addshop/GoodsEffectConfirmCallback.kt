/*
 * Reads the add or subtract choice and the number from a confirmed effect dialog, then either
 * updates the effect being edited or appends a new one to the activity's effect list.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import android.widget.RadioButton
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import net.galmetec.lifeup.models.GoodsEffectModel
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import com.afollestad.materialdialogs.customview.getCustomView
import unnamed.inputText

internal class GoodsEffectConfirmCallback(
    private val dialog: DialogBuilder,
    private val activity: AddShopItemActivity,
) : (DialogBuilder) -> Unit {
    override fun invoke(it: DialogBuilder) {
        val view = dialog.getCustomView()
        val isAdd = view.findViewById<RadioButton>(R.id.rb_add).isChecked
        // Blank or non-numeric input becomes 0, so the effect is still saved; for example "abc"
        // gives values = 0.
        val number = view.findViewById<TextInputLayout>(R.id.til_number).inputText().toIntOrNull() ?: 0
        val editItem = activity.getEditingCoinEffect()
        // Editing changes the existing model in place, so the adapter only needs a full refresh
        // rather than an insert.
        if (editItem != null) {
            editItem.apply {
                goodsEffectType = if (isAdd) 2 else 3
                values = number
            }
            activity.goodsEffectAdapter.notifyDataSetChanged()
        } else {
            activity.goodsEffectAdapter.addData(GoodsEffectModel().apply {
                goodsEffectType = if (isAdd) 2 else 3
                values = number
            })
        }
    }
}
