package unnamed

import android.content.Context
import android.content.Intent

/** lifeup://api/use_item?item_id=...[&number=1]: uses the item from the inventory, its use effects included, as the inventory's use button does. */
class ItemCallableImpl : SchemeCallable {
    override val path = "use_item"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val id = param.requireLong("item_id")
        val number = param.int("number") ?: 1
        val shop = ShopServiceImpl.getInstance()
        val inventoryId = shop.getShopItemById(id)?.inventoryModel?.id ?: return null
        if (!shop.useShopItem(inventoryId, number, null)) return null
        return Intent().putExtra("item_id", id).putExtra("number", number)
    }
}
