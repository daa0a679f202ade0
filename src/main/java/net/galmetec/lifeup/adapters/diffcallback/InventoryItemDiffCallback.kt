package net.galmetec.lifeup.adapters.diffcallback

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import unnamed.InventoryItemBean

/** The inventory's rows: the same row by inventory id, the same content while the row and its stock are equal. */
class InventoryItemDiffCallback(newList: List<InventoryItemBean>) : BaseQuickDiffCallback<InventoryItemBean>(newList) {

    override fun areItemsTheSame(oldItem: InventoryItemBean, newItem: InventoryItemBean): Boolean =
        oldItem.item.id == newItem.item.id

    override fun areContentsTheSame(oldItem: InventoryItemBean, newItem: InventoryItemBean): Boolean =
        oldItem == newItem && oldItem.item.stockNumber == newItem.item.stockNumber
}
