/*
 * Loads one inventory page by limit and offset for manager.defaultCoinId; a non-empty search then
 * filters that page only, so a match outside the page is not returned.
 */
package unnamed

import net.galmetec.lifeup.models.InventoryModel

class InventorySearchCoroutine(
    private val search: String,
    private val manager: ShopServiceImpl,
    private val limit: Int,
    private val offset: Int
) {
    suspend fun run(): List<InventoryModel> {
        return if (search.isEmpty()) {
            manager.inventoryDao.getInventoryPage(limit, offset, manager.defaultCoinId)
        } else {
            val findList = manager.inventoryDao.getInventoryPage(limit, offset, manager.defaultCoinId)
            findList.filter { it.shopItemModel.itemName.contains(search) }
        }
    }
}
