package unnamed

/** What the shop tab asks of its shop list page. */
interface ShopItemActions : ShopPage {
    fun refreshData()

    fun cancelSelection()
}
