/*
 * Covers the shop item detail sheet in two ways. The first test buys an item through
 * ShopServiceImpl, opens the sheet for it, and reads the shown texts and the first statistics row.
 * The second skips the sheet and asks InventoryRecordRepository for purchase counts over three
 * periods, after an earlier purchase has been moved eight days back.
 */
package net.galmetec.lifeup.view.dialog

import android.content.ContentValues
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.util.Date
import java.util.Locale
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.InventoryRecordModel
import net.galmetec.lifeup.models.ShopItemModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.InventoryRecordRepository
import unnamed.Result
import unnamed.ShopServiceImpl
import unnamed.StatisticsPeriod

/** The shop item sheet shows the item with its description and how often it was bought. */
@RunWith(RobolectricTestRunner::class)
class ShopItemDetailBottomDialogTest {

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun showsTheItemAndHowOftenItWasBought() {
        val shop = ShopServiceImpl.getInstance()
        // The purchases below are paid from the 100 coins credited here.
        shop.increaseCoinNumber(100, "task done", 0, 1L)
        val tea = ShopItemModel(10, "tea", Date(), "green", "", -1, false)
        shop.createShopItem(tea, emptyList())
        shop.purchaseItem(tea.id!!, false, 0, 3, null)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val dialog = ShopItemDetailBottomDialog(shop.getShopItemById(tea.id!!), null)
        dialog.show(activity.supportFragmentManager, "detail")
        activity.supportFragmentManager.executePendingTransactions()
        // The sleep gives work started off the main thread time to finish. Idling the main looper
        // then runs what that work posted, before any view is read.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()

        val view = dialog.requireView()
        // The second constructor value appears in detail_price and the fourth in detail_title.
        assertEquals("tea", view.findViewById<TextView>(R.id.detail_price).text.toString())
        assertEquals("green", view.findViewById<TextView>(R.id.detail_title).text.toString())
        val statistics = view.findViewById<RecyclerView>(R.id.detail_third_list)
        // A RecyclerView binds rows only during layout, so without a measure and a layout pass the
        // view holder lookup below would return null.
        statistics.measure(0, 0); statistics.layout(0, 0, 1000, 1000)
        val purchases = statistics.findViewHolderForAdapterPosition(0)!!.itemView
        // Row 0 counts items bought: a single purchase of three shows "3".
        assertEquals("3", purchases.findViewById<TextView>(R.id.tv_statistic_times).text.toString())
    }

    @Test
    fun theDayAndWeekCountFromTheirOwnStartInAWeekThatBeginsOnMonday() {
        val locale = Locale.getDefault()
        // In the German locale the week begins on Monday. The old default is put back in finally,
        // so later tests in the same process keep their locale.
        Locale.setDefault(Locale.GERMANY)
        try {
            val shop = ShopServiceImpl.getInstance()
            shop.increaseCoinNumber(100, "task done", 0, 1L)
            val tea = ShopItemModel(10, "tea", Date(), "green", "", -1, false)
            shop.createShopItem(tea, emptyList())
            shop.purchaseItem(tea.id!!, false, 0, 2, null)
            // The first purchase's records are the only inventory records so far, so only they
            // move 8 × 24 × 3600 × 1000 = 691,200,000 ms (eight days) back. Eight days lies before
            // today and before the current week's Monday on any weekday. Those two items therefore
            // count only for lifetime: 2 + 3 = 5, while day and week see 3.
            LitePal.updateAll(InventoryRecordModel::class.java,
                ContentValues().apply { put("createtime", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L) })
            shop.purchaseItem(tea.id!!, false, 0, 3, null)

            fun bought(period: StatisticsPeriod) =
                (InventoryRecordRepository.getInstance().requestTasks(tea.id, period) as Result.Success).value.purchaseTimes()
            assertEquals(listOf(5, 3, 3), listOf(StatisticsPeriod.LIFETIME, StatisticsPeriod.DAY, StatisticsPeriod.WEEK).map { bought(it) })
        } finally {
            Locale.setDefault(locale)
        }
    }
}
