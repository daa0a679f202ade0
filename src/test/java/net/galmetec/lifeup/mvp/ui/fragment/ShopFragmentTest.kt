/*
 * Tests of the main screen's shop tab. setUp seeds 100 coins and a 30-coin "tea" before each test,
 * and the tests look tea up as id 1. Each test opens MainActivity and selects the shop tab, then
 * waits for the shop or inventory page to load. It clicks row buttons and dialog buttons and polls
 * through waitFor for the service, adapters or dialogs to reach the expected value. rowView forces
 * a layout before each row lookup so the holders exist.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.InventoryItemAdapter
import net.galmetec.lifeup.datasource.service.goodseffect.LootBoxesEffectInfos
import net.galmetec.lifeup.models.EFFECT_ADD_COINS
import net.galmetec.lifeup.models.GoodsEffectModel
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.UserAchCategoryModel
import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.models.achievement.UnlockConditionModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import unnamed.GsonUtils
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvp.shop.inventory.InventoryItemFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ShopServiceImpl

/** The main screen's shop tab: its shop page buys an item, its inventory page uses one. */
@RunWith(RobolectricTestRunner::class)
class ShopFragmentTest {
    private val shop = ShopServiceImpl.getInstance()

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // Seeds 100 coins so the 30-coin tea can be bought.
        shop.increaseCoinNumber(100, "task done", 0, 1L)
        shop.createShopItem(ShopItemModel(30, "tea", Date(), "", "", -1, false), emptyList())
    }

    /**
     * Up to 500 rounds of idling the main looper for 10 ms and sleeping 10 ms. It returns as soon
     * as the condition holds, and otherwise returns the last value so the caller's assertEquals
     * shows what was reached.
     */
    private fun <T> waitFor(value: () -> T, until: (T) -> Boolean): T {
        repeat(500) { // ten seconds or more: a use and its achievements do their work off the main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            val current = value()
            if (until(current)) return current
            Thread.sleep(10)
        }
        return value()
    }

    private fun openShopTab(): ShopFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the bottom tab creates ShopFragment, and idling commits it so it can be found
        // by its class-name tag.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_shop
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag(ShopFragment::class.java.name) as ShopFragment
    }

    /**
     * Lays the list out first, because a holder exists only for bound rows; the position includes
     * any header rows.
     */
    private fun rowView(list: RecyclerView, position: Int, id: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    private fun inventoryRows(page: InventoryItemFragment): List<String> =
        (page.requireView().findViewById<RecyclerView>(R.id.rv).adapter as InventoryItemAdapter)
            .data.map { it.item.shopItemModel.itemName }

    @Test
    fun theShopPageListsTheItemsAndBuysOneIntoTheInventory() {
        val tab = openShopTab()
        // The page getter may return null or an empty reference at first, so the wait repeats both
        // until tea is listed.
        val page = waitFor({ tab.getShopItemFragment()?.get() }) { p -> p?.mAdapter?.data?.any { it.model.itemName == "tea" } == true }!!
        val row = page.mAdapter.data.indexOfFirst { it.model.itemName == "tea" }

        // Adapter positions count the headers first, so a data index is offset by
        // headerLayoutCount.
        rowView(page.mRecyclerView, page.mAdapter.headerLayoutCount + row, R.id.btn_item_detail).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_buy).performClick()

        // 70 is the 100 seeded coins minus the 30-coin price, the value this call must reach once
        // the purchase is done.
        assertEquals(70L, waitFor({ shop.getMaxRecordId() }) { it == 70L })
        val inventory = tab.getInventoryItemFragment()!!.get()!!
        assertEquals(listOf("tea"), waitFor({ inventoryRows(inventory) }) { it.isNotEmpty() })
    }

    @Test
    fun anInventoryItemIsUsedFromItsUseDialog() {
        val tea = shop.getShopItemById(1L)!!
        shop.purchaseItem(tea.id!!, false, 0, 1, null)
        val inventory = waitFor({ openShopTab().getInventoryItemFragment()?.get() }) { it != null }!!
        val list = inventory.requireView().findViewById<RecyclerView>(R.id.rv)
        waitFor({ inventoryRows(inventory) }) { it == listOf("tea") }
        val stock = rowView(list, (list.adapter as InventoryItemAdapter).headerLayoutCount, R.id.tv_exp_time)
        // The stock ticker's text ends with the single bought unit.
        assertTrue((stock as com.robinhood.ticker.TickerView).text.endsWith("1"))

        rowView(list, (list.adapter as InventoryItemAdapter).headerLayoutCount, R.id.inventory_use).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_use).performClick()

        // Using the only unit brings stock to 0 and removes the row from the inventory page.
        assertEquals(0, waitFor({ shop.getShopItemById(tea.id!!)!!.inventoryModel!!.stockNumber }) { it == 0 })
        assertEquals(emptyList<String>(), waitFor({ inventoryRows(inventory) }) { it.isEmpty() })
    }

    @Test
    fun anAutoUseItemGivesItsEffectOnceFromTheFirstRow() {
        val cookie = ShopItemModel(0, "cookie", Date(), "", "", -1, false)
        // autoUse makes the use button apply the effect directly, with no use dialog clicked.
        cookie.setExtraInfo { autoUse = true }
        shop.createShopItem(cookie, listOf(GoodsEffectModel().apply { goodsEffectType = EFFECT_ADD_COINS; values = 5 }))
        shop.purchaseItem(cookie.id!!, false, 0, 1, null)
        val inventory = waitFor({ openShopTab().getInventoryItemFragment()?.get() }) { it != null }!!
        val list = inventory.requireView().findViewById<RecyclerView>(R.id.rv)
        waitFor({ inventoryRows(inventory) }) { it == listOf("cookie") }
        val coins = shop.getTotalCoinNumber()

        rowView(list, (list.adapter as InventoryItemAdapter).headerLayoutCount, R.id.inventory_use).performClick()

        // Waiting for exactly five more coins than before the tap checks that the effect applied
        // once.
        assertEquals(coins + 5, waitFor({ shop.getTotalCoinNumber() }) { it == coins + 5 })
    }

    @Test
    fun usingAnItemFromItsUseDialogCountsTowardAUseCondition() {
        val tea = shop.getShopItemById(1L)!!
        shop.purchaseItem(tea.id!!, false, 0, 2, null)
        val model = UserAchievementModel("Tea lover").apply { categoryId = UserAchCategoryModel("Drinks").apply { save() }.id!!; save() }
        // The condition targets 2 uses of tea; one use should put progress at 50.
        UnlockConditionModel().apply { userAchievementId = model.id!!; conditionType = 11; relatedId = tea.id!!; targetValues = 2; save() }
        val inventory = waitFor({ openShopTab().getInventoryItemFragment()?.get() }) { it != null }!!
        val list = inventory.requireView().findViewById<RecyclerView>(R.id.rv)
        waitFor({ inventoryRows(inventory) }) { it == listOf("tea") }

        rowView(list, (list.adapter as InventoryItemAdapter).headerLayoutCount, R.id.inventory_use).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_use).performClick()

        assertEquals(50, waitFor({ LitePal.find(UserAchievementModel::class.java, model.id!!)!!.progress }) { it == 50 })
    }

    @Test
    fun aLootBoxIsOpenedFromTheInventoryIntoTheItemsItHolds() {
        val tea = shop.getShopItemById(1L)!!
        val box = ShopItemModel(0, "box", Date(), "", "", -1, false)
        val holds = LootBoxesEffectInfos().apply {
            // The box holds tea as a fixed reward, so each opened box yields one tea.
            itemsInfos = listOf(LootBoxesEffectInfos.Item().apply { shopItemModelId = tea.id; isFixedReward = true })
        }
        shop.createShopItem(box, listOf(GoodsEffectModel.createLootBoxesEffectModel(0).apply { relatedInfos = GsonUtils.toJson(holds) }))
        // Three boxes are bought so the chip opens the whole stock.
        shop.purchaseItem(box.id!!, false, 0, 3, null)
        val inventory = waitFor({ openShopTab().getInventoryItemFragment()?.get() }) { it != null }!!
        val list = inventory.requireView().findViewById<RecyclerView>(R.id.rv)
        waitFor({ inventoryRows(inventory) }) { it == listOf("box") }

        rowView(list, (list.adapter as InventoryItemAdapter).headerLayoutCount, R.id.inventory_use).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.findViewById<View>(R.id.open_loot_box_x1_chip).performClick() // "x3", the whole stock
        dialog.findViewById<View>(R.id.dialog_btn_neutral).performClick()

        // Tea had no stock in this test, so three opened boxes give exactly 3.
        assertEquals(3, waitFor({ shop.getShopItemById(tea.id!!)!!.inventoryModel!!.stockNumber }) { it == 3 })
        // One result row, since every box gave the same item.
        assertEquals(1, waitFor({ dialog.findViewById<RecyclerView>(R.id.rv).adapter?.itemCount }) { it == 1 })
        // The confirm button is shown only once the results are ready, so the wait comes before
        // the click.
        waitFor({ dialog.getActionButton(WhichButton.POSITIVE).visibility == View.VISIBLE }) { it }
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // Confirming leaves no boxes in stock.
        assertEquals(0, waitFor({ shop.getShopItemById(box.id!!)!!.inventoryModel!!.stockNumber }) { it == 0 })
    }

    @Test
    fun theReturnDialogShowsTheRefundOfTheTypedAmount() {
        val tea = shop.getShopItemById(1L)!!
        shop.purchaseItem(tea.id!!, false, 0, 3, null)
        val tab = openShopTab()
        val inventory = waitFor({ tab.getInventoryItemFragment()?.get() }) { it != null }!!
        val list = inventory.requireView().findViewById<RecyclerView>(R.id.rv)
        waitFor({ inventoryRows(inventory) }) { it == listOf("tea") }
        val adapter = list.adapter as InventoryItemAdapter
        rowView(list, adapter.headerLayoutCount, R.id.inventory_use)
        // Starting a drag on the first row stands in for the long press that selects it for the
        // tab's action menu.
        adapter.onItemDragStart(list.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!) // a long press
        tab.requireView().findViewById<androidx.appcompat.widget.ActionMenuView>(R.id.action_menu_view).menu
            .performIdentifierAction(R.id.action_return_item, 0)

        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.widget.EditText>(R.id.return_number).setText("2")
        // 2 of a 30-coin item back at 80%
        val refund = dialog.findViewById<com.robinhood.ticker.TickerView>(R.id.return_coin_ticker)
        // 2 × 30 coins × 0.8 = 48, so the ticker's text must end with " 48".
        assertTrue(waitFor({ refund.text }) { it.endsWith(" 48") }.endsWith(" 48"))
    }
}
