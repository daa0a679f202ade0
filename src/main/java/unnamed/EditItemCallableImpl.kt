package unnamed

import android.content.Context
import android.content.Intent
import net.galmetec.lifeup.models.ShopItemModel
import java.util.Date

/**
 * lifeup://api/item?name=...[&price=...&desc=...&stock=...&category=...]: adds a shop item as the
 * item editor saves one (stock -1: unlimited).
 */
class EditItemCallableImpl : SchemeCallable {
    override val path = "item"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val item = ShopItemModel(
            param.long("price") ?: 0L, param.requireString("name"), Date(), param.string("desc").orEmpty(),
            "", param.int("stock") ?: -1, false
        ).apply { shopCategoryId = param.long("category") ?: 0L }
        if (!ShopServiceImpl.getInstance().createShopItem(item, emptyList())) return null
        return Intent().putExtra("id", item.id ?: 0L)
    }
}
