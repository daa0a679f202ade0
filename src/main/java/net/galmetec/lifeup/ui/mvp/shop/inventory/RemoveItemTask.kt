/*
 * Runs after a successful batch use and drops a row whose stock has reached zero, doing nothing
 * for any other count. The row is removed locally only if the position is still in range and still
 * holds the same item id. Otherwise the presenter refreshes the whole list.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.models.InventoryModel
import unnamed.InventoryItemBean as InventoryItem
import unnamed.AppLogger as Logger3

class RemoveItemTask(
    private val stockNumber: Int,
    private val item: InventoryModel,
    private val fragment: InventoryItemFragment,
    private val position: Int,
    private val adapter: BaseQuickAdapter<Any, BaseViewHolder>
) : Runnable {
    override fun run() {
        if (stockNumber == 0) {
            val itemId = item.id
            // The list may have changed during the delay, so the id is read again at that
            // position; a missing row gives null and counts as a mismatch.
            val itemId2 = (fragment.mAdapter.getItem(position) as InventoryItem?)?.item?.id
            val same = itemId == itemId2
            if (adapter.data.size > position && same) {
                Logger3.info("InventoryItemFragment", "remove position $position")
                adapter.remove(position)
            } else {
                fragment.presenter?.refresh()
            }
        }
    }
}
