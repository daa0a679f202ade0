package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import net.galmetec.lifeup.datasource.network.vo.OpenShopVO
import net.galmetec.lifeup.models.GoodsEffectModel
import net.galmetec.lifeup.models.InventoryModel

// ShopService is a Java interface, so Kotlin sees its suspending members only with the
// continuation as a last parameter. These are the suspend forms that its Kotlin callers call.

suspend fun ShopService.consumeShopItem(id: Long, amount: Int, useEffectCallback: ShopService.UseEffectCallback?): Boolean =
    suspendCoroutineUninterceptedOrReturn { consumeShopItem(id, amount, useEffectCallback, it) }

suspend fun ShopService.useShopItem(id: Long, amount: Int, useEffectCallback: ShopService.UseEffectCallback?): Boolean =
    suspendCoroutineUninterceptedOrReturn { useShopItem(id, amount, useEffectCallback, it) }

suspend fun ShopService.loadGoodsEffects(id: Long): List<GoodsEffectModel> =
    suspendCoroutineUninterceptedOrReturn { loadGoodsEffects(id, it) }

suspend fun ShopService.loadItemDetails(id: Long): Boolean =
    suspendCoroutineUninterceptedOrReturn { loadItemDetails(id, it) }

suspend fun ShopService.listInventoryItems(page: Int, pageSize: Int, keyword: String = ""): List<InventoryModel> =
    suspendCoroutineUninterceptedOrReturn { listInventoryItems(page, pageSize, keyword, it) }

suspend fun ShopService.clearCoinHistory(): Boolean =
    suspendCoroutineUninterceptedOrReturn { clearCoinHistory(it) }

suspend fun ShopService.checkDataLoaded(): Boolean =
    suspendCoroutineUninterceptedOrReturn { checkDataLoaded(it) }

suspend fun ShopService.syncOpenShop(openShopVO: OpenShopVO, id: Long): Result2<Long> =
    suspendCoroutineUninterceptedOrReturn { syncOpenShop(openShopVO, id, it) }
