package unnamed

import net.galmetec.lifeup.datasource.service.goodseffect.LootBoxesEffectInfos

/** A loot box's outcomes as ShopServiceImpl draws them: a fixed reward always, the others by weight; no item is a miss. */
object LootBoxProbabilities {
    fun build(items: List<LootBoxesEffectInfos.Item>): List<LootBoxProbabilityData.Entry> {
        val total = items.filterNot { it.isFixedReward }.sumOf { it.probability }
        return items.map {
            val name = it.shopItemModelId?.let { id -> ShopServiceImpl.getInstance().getShopItemById(id)?.itemName }
            val probability = if (it.isFixedReward) 100.0 else if (total > 0) it.probability * 100.0 / total else 0.0
            LootBoxProbabilityData.Entry(name ?: "", it.amount, probability, name == null)
        }
    }
}
