/*
 * The operations the inventory page needs from its presenter: loading, paging and keyword refresh
 * of the list, and using, synthesising or deducting an item. It also triggers use effects, builds
 * effect labels and saves a custom order. Use and synthesis report their outcome through a Boolean
 * callback, while deductStock returns it directly.
 */
package unnamed

import net.galmetec.lifeup.models.InventoryModel
import net.galmetec.lifeup.models.ShopItemModel

/** What the inventory page asks of its presenter (InventoryItemPresenter). */
interface InventoryItemContract {
    fun triggerUseEffect(useEffectId: Long, amount: Int)

    fun updateView()

    fun getShopItem(itemId: Long): ShopItemModel?

    fun useInventoryItem(data: List<InventoryItemBean>, pos: Int, itemId: Long, times: Int, successCallback: (Boolean) -> kotlin.Unit)

    /**
     * isCapped and times shape how much stock is taken from the item at pos.
     */
    fun deductStock(data: List<InventoryItemBean>, pos: Int, itemId: Long, times: Int, isCapped: Boolean): Boolean

    fun getInitData()

    fun getNewData()

    fun refresh(keyword: String = "")

    fun synthesisInventoryItem(data: List<InventoryItemBean>, pos: Int, itemId: Long, times: Int, successCallback: (Boolean) -> kotlin.Unit)

    fun onItemChecked(item: InventoryModel)

    fun getEffectLabels(item: ShopItemModel): List<SortKeyHolder>

    /**
     * Same as getEffectLabels, but for a given number of uses.
     */
    fun getEffectLabelsForTimes(item: ShopItemModel, useTimes: Int): List<SortKeyHolder>

    fun saveCustomOrder(data: List<InventoryItemBean>)
}
