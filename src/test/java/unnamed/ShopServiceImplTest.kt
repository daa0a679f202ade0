/*
 * Runs ShopServiceImpl against a LitePal database to check coin arithmetic. Each test funds the
 * balance with increaseCoinNumber and creates shop items. It then checks the coins and inventory
 * counts after purchases, returns, savings moves and item use. The assertions read the coin
 * balance through getMaxRecordId and the savings through getLastRecordId. A refused operation
 * returns false, and the refused purchase is expected to leave the balance as it was.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import java.util.Date
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.models.EFFECT_ADD_COINS
import net.galmetec.lifeup.models.GoodsEffectModel
import net.galmetec.lifeup.models.ShopItemModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/** Coins and items through the app's shop service: buying, returning, saving and using items. */
@RunWith(RobolectricTestRunner::class)
class ShopServiceImplTest {
    private val shop: ShopService = ShopServiceImpl.getInstance()

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun buyingAnItemTakesItsPriceFromTheCoinsAndPutsItInTheInventory() {
        shop.increaseCoinNumber(100, "task done", 0, 1L)
        val tea = ShopItemModel(30, "tea", Date(), "", "", -1, false)
        // createShopItem fills in tea.id, which every later call unwraps with !!.
        assertTrue(shop.createShopItem(tea, emptyList()))

        // Two at 30 each: 100 - 60 leaves 40 coins and 2 in stock.
        assertTrue(shop.purchaseItem(tea.id!!, false, 0, 2, null))

        assertEquals(40, shop.getMaxRecordId())
        assertEquals(2, shop.getShopItemById(tea.id!!)!!.inventoryModel!!.stockNumber)
        // 40 coins don't pay for two more.
        assertFalse(shop.purchaseItem(tea.id!!, false, 0, 2, null))
        assertEquals(40, shop.getMaxRecordId())
    }

    @Test
    fun returningItemsGivesBackEightyPercentOfTheirPriceRoundedUp() {
        // 21 coins pay exactly for three pens at 7, so the balance is 0 before the return.
        shop.increaseCoinNumber(21, "task done", 0, 1L)
        val pen = ShopItemModel(7, "pen", Date(), "", "", -1, false)
        shop.createShopItem(pen, emptyList())
        shop.purchaseItem(pen.id!!, false, 0, 3, null)
        val inventoryId = shop.getShopItemById(pen.id!!)!!.inventoryModel!!.id!!

        // Returning 4 of the 3 held is refused; returning exactly 3 succeeds.
        assertFalse(shop.setItemEnabled(inventoryId, 4, false))
        assertTrue(shop.setItemEnabled(inventoryId, 3, false))

        // 7 * 3 * 0.8 = 16.8 coins, rounded up.
        assertEquals(17, shop.getMaxRecordId())
        assertEquals(0, shop.getShopItemById(pen.id!!)!!.inventoryModel!!.stockNumber)
    }

    @Test
    fun depositingMovesCoinsIntoSavingsAndWithdrawingMovesThemBack() {
        shop.increaseCoinNumber(500, "task done", 0, 1L)

        // The interface's names for the deposit and the withdrawal.
        assertFalse(shop.isItemSold(600))
        // A deposit of 600 out of 500 fails. A deposit of 200 leaves 300 coins and 200 saved.
        assertTrue(shop.isItemSold(200))
        assertEquals(300, shop.getMaxRecordId())
        assertEquals(200, shop.getLastRecordId())

        // Withdrawing 201 of the 200 saved fails. Withdrawing 50 gives 350 coins and 150 saved.
        assertFalse(shop.isItemLimited(201))
        assertTrue(shop.isItemLimited(50))
        assertEquals(350, shop.getMaxRecordId())
        assertEquals(150, shop.getLastRecordId())
    }

    @Test
    fun usingAnItemSpendsItFromTheInventoryAndRunsItsCoinEffect() = runBlocking {
        // Price 0, so buying three costs nothing. The 10 coins expected after use come only from
        // the effect: 2 uses × 5 coins.
        val coupon = ShopItemModel(0, "coupon", Date(), "", "", -1, false)
        val fiveCoins = GoodsEffectModel().apply { goodsEffectType = EFFECT_ADD_COINS; values = 5 }
        shop.createShopItem(coupon, listOf(fiveCoins))
        shop.purchaseItem(coupon.id!!, false, 0, 3, null)
        val inventoryId = shop.getShopItemById(coupon.id!!)!!.inventoryModel!!.id!!
        var used: ShopService.GoodsEffects? = null

        // The callback receives the effects that ran, and their multipleTimes carries the count of
        // 2 used; the stock falls from 3 to 1.
        assertTrue(shop.useShopItem(inventoryId, 2) { used = it })

        assertEquals(10, shop.getMaxRecordId())
        assertEquals(1, shop.getShopItemById(coupon.id!!)!!.inventoryModel!!.stockNumber)
        assertEquals(2, used!!.multipleTimes)
        // More than the inventory holds is refused.
        assertFalse(shop.useShopItem(inventoryId, 2, null))
    }
}
