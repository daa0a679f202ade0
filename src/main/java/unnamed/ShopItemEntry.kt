package unnamed

import net.galmetec.lifeup.models.ShopItemModel

/**
 * A row of the shop list: the item, whether the row is selected, and how many more of the item
 * its purchase limits still allow in their current periods (null when it has no limit).
 */
class ShopItemEntry(val model: ShopItemModel) {
    var isSelected: Boolean = false

    var purchaseLimit: Int? = null

    init {
        updatePurchaseLimit()
    }

    /** Counts again what was bought in each limit's period (day, week, month, year). */
    fun updatePurchaseLimit() {
        val id = model.id ?: return
        val shopService = ShopServiceImpl.getInstance()
        purchaseLimit = model.purchaseLimitList?.mapNotNull { limit ->
            limit.limitNumber?.let { (it - shopService.countRecordsInPeriod(id, limit.limitType ?: -1)).coerceAtLeast(0) }
        }?.minOrNull()
    }
}
