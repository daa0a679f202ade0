/*
 * Writes a chosen goods id and amount into one loot box entry, then redraws that row of the list.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import android.view.View
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import net.galmetec.lifeup.adapters.LootBoxItemAdapter
import net.galmetec.lifeup.datasource.service.goodseffect.LootBoxesEffectInfos

/**
 * 盲盒中商品信息更新的回调函数
 */
class LootBoxItemUpdateAction(
    private val item: LootBoxesEffectInfos.Item,
    private val activity: AddShopItemActivity,
    private val rootView: View,
    private val adapter: LootBoxItemAdapter,
    private val pos: Int,
) : (String, Long, Int) -> Unit {
    override fun invoke(
        itemName: String,
        goodsId: Long,
        goodsNum: Int,
    ) {
        // itemName is not stored; only the id and the amount change on the entry.
        item.shopItemModelId = goodsId
        item.amount = goodsNum
        // Focus leaves whichever view holds it and moves to the root view before the row is
        // rebound.
        activity.currentFocus?.clearFocus()
        rootView.requestFocus()
        // pos must still be this item's index in the adapter, or a different row is redrawn.
        adapter.notifyItemChanged(pos)
    }
}
