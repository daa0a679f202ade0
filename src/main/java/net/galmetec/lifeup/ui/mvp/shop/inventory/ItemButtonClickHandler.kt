/*
 * Click handler for an inventory row's use button that chooses which dialog the fragment opens.
 * Items with a loot box effect get the batch-use dialog, synthesis entries get the synthesis
 * dialog, and every other item gets the plain use dialog. The last two dialogs also receive the
 * ticker, adapter and button so they can update the row.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.robinhood.ticker.TickerView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.hasLootBoxEffect
import unnamed.InventoryItem

class ItemButtonClickHandler(
    private val buttonView: View,
    private val adapter: BaseQuickAdapter<*, *>,
    private val position: Int,
    private val fragment: InventoryItemFragment
) : (View) -> Unit {

    override fun invoke(it: View) {
        // The button is disabled before anything else to block repeated taps; the early return
        // below leaves it disabled.
        buttonView.isEnabled = false
        val inventoryItem = adapter.getItem(position) as? InventoryItem
        val item = inventoryItem?.item
        val tickerView = adapter.getViewByPosition(position, R.id.stockText) as? TickerView
        // Either lookup can be null, for example when the position no longer holds an
        // InventoryItem or its ticker view is not bound.
        if (tickerView == null || item == null) return
        // The loot box check comes first, so a synthesis entry with that effect still opens the
        // batch dialog.
        if (item.shopItemModel.goodsEffects.hasLootBoxEffect()) {
            fragment.callBatchUseDialog(item, position)
        } else if (inventoryItem!!.isSynthesis) {
            fragment.callShowSynthesisDialog(item, position, tickerView, adapter, buttonView)
        } else {
            fragment.callShowUseDialog(item, position, tickerView, adapter, buttonView)
        }
    }
}
