package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import net.galmetec.lifeup.models.ShopItemModel

// ShopItemRepository2 is a Java interface, so Kotlin sees its suspending members only with the
// continuation as a last parameter. These are the suspend forms that its Kotlin callers call.

suspend fun ShopItemRepository2.saveShopItem(item: ShopItemModel?, categoryId: Long): Boolean =
    suspendCoroutineUninterceptedOrReturn { saveShopItem(item, categoryId, it) }

suspend fun ShopItemRepository2.removeById(id: Long?): Boolean =
    suspendCoroutineUninterceptedOrReturn { removeById(id, it) }

suspend fun ShopItemRepository2.observeExists(id: Long): Result2<Boolean> =
    suspendCoroutineUninterceptedOrReturn { observeExists(id, it) }
