package unnamed

import android.content.Context
import android.content.Intent

/** lifeup://api/exchange?item_id=...[&number=1]: buys the shop item with coins, as the shop's buy button does. */
class ExchangeCallableImpl : SchemeCallable {
    override val path = "exchange"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val id = param.requireLong("item_id")
        val number = param.int("number") ?: 1
        if (!ShopServiceImpl.getInstance().purchaseItem(id, false, 0L, number, null)) return null
        return Intent().putExtra("item_id", id).putExtra("number", number)
    }
}
