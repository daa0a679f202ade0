package unnamed

import android.content.Context
import android.content.Intent
import net.galmetec.lifeup.ui.mvvm.scheme.MissRequiredParamException

/**
 * lifeup://api/query?key=coin|item|task[&id=...]: one value: the coins, the number of the item (id) in the
 * inventory, or the task's (id) status (0 to do, 1 done).
 */
class QueryCallableImpl : SchemeCallable {
    override val path = "query"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val key = param.requireString("key")
        val value: Long = when (key) {
            "coin" -> ShopServiceImpl.getInstance().getTotalCoinNumber()
            "item" -> (ShopServiceImpl.getInstance().getShopItemById(param.requireLong("id"))?.inventoryModel?.stockNumber ?: 0).toLong()
            "task" -> (ToDoServiceImpl.getInstance().getTaskById(param.requireLong("id")) ?: return null).taskStatus.toLong()
            else -> throw MissRequiredParamException("key")
        }
        return Intent().putExtra("key", key).putExtra("value", value)
    }
}
