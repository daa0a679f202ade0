package net.galmetec.lifeup.datasource.service.goodseffect

import androidx.annotation.Keep

/**
 * The loot box effect of a shop item (GoodsEffectModel type 7), kept as JSON in relatedInfos: the
 * items the box gives, each with its amount and its draw weight; a fixed reward is always given.
 */
@Keep
class LootBoxesEffectInfos {
    var itemsInfos: List<Item> = listOf()

    @Keep
    class Item {
        var shopItemModelId: Long? = null
        var amount: Int = 1
        var probability: Int = 100
        var isFixedReward: Boolean = false
    }
}
