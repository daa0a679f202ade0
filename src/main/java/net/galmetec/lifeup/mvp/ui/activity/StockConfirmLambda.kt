/*
 * Applies the stock setting from its dialog when confirmed: either unlimited or a positive typed
 * quantity is sent to the activity, and the dialog closes only for a valid entry.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.widget.RadioButton
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import com.afollestad.materialdialogs.customview.getCustomView
import unnamed.getInputText

class StockConfirmLambda(
    private val dialog: AppDialog,
    private val activity: AddShopItemActivity
) : (AppDialog) -> Unit {
    override fun invoke(it: AppDialog) {
        if (dialog.getCustomView().findViewById<RadioButton>(R.id.rb_unlimited).isChecked) {
            // -1 stands for unlimited stock
            activity.updateStockNumber(-1)
        } else {
            val stock =
                (dialog.getCustomView().findViewById<TextInputLayout>(R.id.til_stock_quantity).getInputText()
                    .toIntOrNull())
            // Empty, non-numeric, zero or negative input puts an error on the quantity field and
            // keeps the dialog open; for example, "0" fails, while "12" sets the stock to 12.
            if (stock == null || stock <= 0) {
                dialog.getCustomView().findViewById<TextInputLayout>(R.id.til_stock_quantity).error =
                    activity.getString(2131886998)
                return
            }
            activity.updateStockNumber(stock)
        }
        dialog.dismiss()
    }
}
