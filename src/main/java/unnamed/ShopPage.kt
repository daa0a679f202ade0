package unnamed

/** A page of the shop tab's pager (the shop list, the inventory). */
interface ShopPage {
    fun scrollToTop()
}
