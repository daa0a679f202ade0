/*
 * Receives the presenter's list pages, use-effect results and add outcomes for display.
 */
package unnamed

/** The inventory page (ui.mvp.shop.inventory.InventoryItemFragment), as InventoryItemPresenter drives it. */
interface InventoryItemView : MessageView {
    fun showInitData(data: List<InventoryItemBean>)

    /**
     * noMoreData tells the page that this batch is the last one.
     */
    fun showMoreData(noMoreData: Boolean, data: List<InventoryItemBean>)

    fun showRefreshedData(data: List<InventoryItemBean>)

    fun showUseEffectResult(effects: ShopService.GoodsEffects)

    fun updateMaxRecordId(coin: Long)

    fun onItemAddSuccess()

    fun onItemAddFailure()
}
