package unnamed

import net.galmetec.lifeup.models.ShopCategoryModel
import net.galmetec.lifeup.models.ShopItemModel

/** What the shop list page asks of its presenter. */
interface ShopItemPresenter : ModelCallback<ShopItemView> {
    /** Shows the list for the first time (once). */
    fun init()

    /** Loads the selected category's first page again. */
    fun refresh()

    fun loadMore()

    /** Lists the items whose name holds [keyword]; an empty one lists the category again. */
    fun search(keyword: String)

    fun onViewResume()

    fun refreshCoin()

    fun getCategories(): List<ShopCategoryModel>?

    /**
     * Buys [number] of the item, [lineOfCredit] coins below zero allowed: 0 when it failed, 1 when
     * bought, 2 when bought and used.
     */
    fun purchase(id: Long, lineOfCredit: Long, number: Int, autoUse: Boolean): Int

    fun deleteItem(id: Long): Boolean

    fun deleteItems(items: List<ShopItemModel>)

    fun moveToCategory(categoryId: Long, model: ShopItemModel, position: Int)

    fun moveItemsToCategory(categoryId: Long, models: List<ShopItemModel>)

    /** Keeps [items] in this order (the custom order). */
    fun saveOrder(items: List<ShopItemModel>)

    fun shareGoods(id: Long)

    /** Takes the item that the user shares in the open shop off it. */
    fun setRemoteOnSale(model: ShopItemModel, remoteId: Long)
}
