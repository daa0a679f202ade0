/*
 * Recomputes the refund shown in the return dialog each time the amount field changes; only
 * afterTextChanged does any work.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import android.text.Editable
import android.text.TextWatcher
import net.galmetec.lifeup.databinding.DialogShopReturnItemBinding
import net.galmetec.lifeup.models.InventoryModel
import kotlin.math.ceil

class ReturnPriceTextWatcher(
    private val binding: DialogShopReturnItemBinding,
    private val fragment: InventoryItemFragment,
    private val model: InventoryModel,
    private val returnRate: Float
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        if (editable != null) {
            val text = editable.toString()
            val returnAmount = text.toIntOrNull()
            // Empty, non-numeric, zero or negative input leaves the ticker showing its last value.
            if ((returnAmount ?: 0) > 0) {
                // Items with purchase disabled refund nothing. Otherwise the refund is price times
                // amount times rate, rounded up: price 7, amount 3 and rate 0.5 give 10.5, which
                // becomes 11.
                val returnPrice = if (model.shopItemModel.isDisablePurchase) 0L
                else ceil(model.shopItemModel.price * returnAmount!! * returnRate).toLong()
                binding.amountTicker.setText(
                    fragment.getString(2131887194, returnPrice),
                    true
                )
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

}
