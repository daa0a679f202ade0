/*
 * Confirms the stock quantity dialog. Choosing unlimited sends -1 to the activity; otherwise the
 * typed text must be a positive integer. Valid input updates the activity and closes the dialog,
 * while bad input shows an error and leaves the dialog open for correction.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import android.widget.RadioButton
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import com.afollestad.materialdialogs.customview.getCustomView
import unnamed.inputText

class StockQuantityConfirmAction(
    private val dialog: DialogBuilder,
    private val activity: AddShopItemActivity,
) : (DialogBuilder) -> Unit {
    override fun invoke(builder: DialogBuilder) {
        // The custom view is read from the captured dialog, not from the builder argument.
        if (dialog.getCustomView().findViewById<RadioButton>(R.id.rb_unlimited).isChecked) {
            activity.updateStockQuantity(-1)
        } else {
            val textInputLayout =
                dialog.getCustomView().findViewById<TextInputLayout>(R.id.til_stock_quantity)
            // For example, "5" updates the stock to 5, while "0", "-3", "abc" or empty text fail
            // either toIntOrNull or the greater-than-zero check.
            textInputLayout.inputText().toIntOrNull()
                ?.takeIf { it > 0 }
                ?.let { activity.updateStockQuantity(it) }
                ?: run {
                    textInputLayout.error =
                        activity.getString(R.string.shop_item_update_error_stock_required)
                    // Returning early skips the dismiss below, so the user can fix the value in
                    // place.
                    return
                }
        }
        dialog.dismiss()
    }
}
