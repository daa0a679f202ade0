package unnamed

import net.galmetec.lifeup.models.ShopItemModel

/**
 * One item that opening a loot box gave: the shop item, how many, the chance of drawing it in
 * percent (0.0 for a fixed reward) and whether it is fixed. Results sort by that chance.
 */
data class SortKeyHolder(
    val shopItem: ShopItemModel,
    val amount: Int,
    val probability: Double,
    val isFixedReward: Boolean
) {
    val sortKey: Double
        get() = probability

    /** The chance as the loot box dialog shows it. */
    val price: Double
        get() = probability
}
