package unnamed

/** One line of the shop item sheet's statistics. */
data class ShopStatisticItem(val name: String, val times: String)
