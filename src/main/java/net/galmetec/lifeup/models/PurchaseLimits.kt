package net.galmetec.lifeup.models

import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import net.galmetec.lifeup.datasource.repository.bean.PurchaseLimit
import com.google.gson.Gson

/**
 * Parses the purchaseLimits JSON of a shop item; unreadable JSON gives an empty list.
 */
fun getPurchaseLimits(shopItemModel: ShopItemModel): List<PurchaseLimit> {
    return try {
        Gson().fromJson<List<PurchaseLimit>>(
            shopItemModel.purchaseLimits,
            object : TypeToken<List<PurchaseLimit>>() {}.type
        ) ?: emptyList()
    } catch (e: JsonParseException) {
        emptyList()
    }
}
