package unnamed

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.galmetec.lifeup.models.GoodsEffectModel
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.ui.mvvm.scheme.data.UseEffect
import java.util.Date

/**
 * lifeup://api/item?name=...[&price=...&desc=...&stock=...&category=...&effects=[{"type":..,"info":{..}}]]: adds a shop
 * item as the item editor saves one (stock -1: unlimited); with id=... it changes what is given of that item, as the
 * editor's save does (effects given replace the item's own).
 */
class EditItemCallableImpl : SchemeCallable {
    override val path = "item"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val shop = ShopServiceImpl.getInstance()
        val id = param.long("id")
        if (id != null) {
            val item = shop.getShopItemById(id) ?: return null
            param.string("name")?.let { item.itemName = it }
            param.long("price")?.let { item.price = it }
            param.string("desc")?.let { item.description = it }
            param.int("stock")?.let { item.stockNumber = it }
            param.long("category")?.let { item.shopCategoryId = it }
            val effects = if (param.string("effects") != null) param.useEffects() else shop.loadGoodsEffects(id)
            if (!shop.applyItemEffects(id, item, effects.toMutableList())) return null
            return Intent().putExtra("id", id)
        }
        val item = ShopItemModel(
            param.long("price") ?: 0L, param.requireString("name"), Date(), param.string("desc").orEmpty(),
            "", param.int("stock") ?: -1, false
        ).apply { shopCategoryId = param.long("category") ?: 0L }
        if (!shop.createShopItem(item, param.useEffects())) return null
        return Intent().putExtra("id", item.id ?: 0L)
    }
}

/**
 * The link's effects (data/UseEffect) as the item's use effects: type is the effect type (EFFECT_ADD_COINS ...), info
 * its stored infos (an EXP effect's {"skills":[..]}), info's number its value and item_id its related item.
 */
internal fun CallParam.useEffects(): List<GoodsEffectModel> = string("effects")?.let {
    Gson().fromJson<List<UseEffect>>(it, object : TypeToken<List<UseEffect>>() {}.type)
}.orEmpty().map { e ->
    GoodsEffectModel().apply {
        goodsEffectType = e.type
        values = e.info.get("number")?.asInt ?: 0
        relatedId = e.info.get("item_id")?.asLong ?: 0L
        relatedInfos = e.info.toString()
    }
}
