package unnamed

import android.content.Context
import android.content.Intent

/** lifeup://api/shop[?category=...]: the shop's items (ids, names, prices), of one shop category when given. */
class ShopCallableImpl : SchemeCallable {
    override val path = "shop"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val items = ShopServiceImpl.getInstance().listAllShopItems(false, param.long("category"))
        return Intent().putExtra("ids", items.map { it.id ?: 0L }.toLongArray())
            .putExtra("names", items.map { it.itemName }.toTypedArray())
            .putExtra("prices", items.map { it.price }.toLongArray())
    }
}
