/*
 * Recomputes the shared purchase cap and its label: 10 while effect goods are set to auto-use,
 * tightened by the item's own purchase limit.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.view.View
import android.widget.Switch
import android.widget.TextView
import net.galmetec.lifeup.R
import kotlin.jvm.internal.Ref
import unnamed.ShopItemEntry as ShopItemEntity

internal class PurchaseLimitUpdater(
    private val hasGoodsEffects: Boolean,
    private val dialogView: View,
    private val purchaseLimitNumber: Ref.ObjectRef<Int?>,
    private val extendItem: ShopItemEntity,
) : () -> Unit {

    override fun invoke() {
        purchaseLimitNumber.element = if (hasGoodsEffects) {
            val checked = dialogView.findViewById<Switch>(R.id.switch_auto_use).isChecked
            if (checked) 10 else null
        } else {
            null
        }

        extendItem.purchaseLimit?.toInt()?.also {
            // Takes the smaller cap: auto-use cap 10 with item limit 3 gives 3; no auto-use cap
            // with limit 5 gives 5.
            purchaseLimitNumber.element = purchaseLimitNumber.element?.coerceAtMost(it) ?: it
        }

        val limitText = dialogView.findViewById<TextView>(R.id.tv_limit_purchase)

        // A cap of 3 shows "/3"; no cap clears the label.
        if (purchaseLimitNumber.element != null) {
            limitText.text = "/" + purchaseLimitNumber.element
        } else
            limitText.text = ""
    }
}
