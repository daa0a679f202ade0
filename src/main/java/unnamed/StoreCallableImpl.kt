package unnamed

import android.content.Context
import android.content.Intent

/** lifeup://api/store: the inventory (item ids, names and the number owned), as the shop's inventory page lists it. */
class StoreCallableImpl : SchemeCallable {
    override val path = "store"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val owned = ShopServiceImpl.getInstance().listInventoryItems(10000, 0)
        return Intent().putExtra("ids", owned.map { it.shopItemModel.id ?: 0L }.toLongArray())
            .putExtra("names", owned.map { it.shopItemModel.itemName }.toTypedArray())
            .putExtra("numbers", owned.map { it.stockNumber }.toIntArray())
    }
}
