package net.galmetec.lifeup.adapters.diffcallback

import android.content.Context
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import unnamed.ShopItemEntry

/** The shop list's rows: the same item by id, the same content while the item and its row state are equal. */
class ShopItemDiffCallback(private val context: Context, newList: List<ShopItemEntry>) :
    BaseQuickDiffCallback<ShopItemEntry>(newList) {

    override fun areItemsTheSame(oldItem: ShopItemEntry, newItem: ShopItemEntry): Boolean =
        oldItem.model.id == newItem.model.id

    override fun areContentsTheSame(oldItem: ShopItemEntry, newItem: ShopItemEntry): Boolean =
        oldItem.model == newItem.model && oldItem.isSelected == newItem.isSelected &&
            oldItem.purchaseLimit == newItem.purchaseLimit &&
            oldItem.model.inventoryModel?.stockNumber == newItem.model.inventoryModel?.stockNumber
}
