package unnamed

import net.galmetec.lifeup.models.ShopItemModel

/** The shop list page (ShopItemFragment), as ShopItemPresenterImpl drives it. */
interface ShopItemView : MessageView {
    /** The first showing: the list, the coins and the selected category's name. */
    fun onShowItems(list: List<ShopItemEntry>, curCoins: Long, categoryName: String)

    /** A loaded page of the selected category; [totalCategoryCount] items in it. */
    fun onDataLoaded(list: List<ShopItemEntry>, totalCount: Long, categoryName: String, totalCategoryCount: Int)

    /** One more page; [status] is true when none follows. */
    fun appendData(status: Boolean, data: List<ShopItemEntry>)

    fun onCoinChanged(totalCoin: Long)

    /** [integer] is the row of the removed item, null when unknown. */
    fun onItemRemoved(integer: Int?, item: ShopItemModel)

    fun onCategoryAdded()

    fun onEffectsReady(effects: ShopService.GoodsEffects)
}
