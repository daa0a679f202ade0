/*
 * Robolectric tests that fill LitePal with tasks, coin changes, shop records, attribute exp,
 * pomodoros and step counts, then open the statistics module page inside MainActivity and read
 * back what its cards render. openStatisticsList enables a single module, attaches its fragment to
 * the main container and returns the page's RecyclerView. texts collects matching TextView texts
 * from a view tree. The cards fill asynchronously, so each check first polls with
 * LocalApiServer.waitFor and then compares rendered texts or chart entries. The tall screen
 * qualifiers keep enough cards laid out for their views to be found.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.github.mikephil.charting.charts.Chart
import java.util.Date
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.InventoryRecordModel
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.StepModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.TomatoModel
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticItem
import net.galmetec.lifeup.ui.mvvm.statistic_v2.item.StatisticV2Adapter
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.LocalApiServer
import unnamed.ModuleRepositoryImpl
import unnamed.ShopServiceImpl
import unnamed.StepTracker
import unnamed.TimeUtils

/** The statistics module's page (statistics v2): the week's and today's finished tasks and spent coins, and the week's other cards. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h3000dp")
class StatisticsV2FragmentTest {

    /**
     * Walks the tree depth first and returns the text of every TextView with the id, in child
     * order. That order is why callers compare whole lists such as -30, 30, 0. A non-TextView with
     * the id is searched like any other group, and a leaf that does not match yields an empty
     * list.
     */
    private fun texts(root: View, id: Int): List<String> =
        if (root.id == id && root is TextView) listOf(root.text.toString())
        else (root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it), id) } }.orEmpty()

    private fun openStatisticsList(): RecyclerView {
        // With only one selected and enabled module, listModules returns one entry, so single()
        // succeeds. A second entry would make single() throw.
        ModuleRepositoryImpl.Companion.ModulePreferences.selectedModules = listOf(Pair(30, true))
        val tab = ModuleRepositoryImpl.repository.listModules().single()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = tab.newInstance()
        // commitNow attaches the fragment synchronously, so requireView below already has a view
        // to search.
        main.supportFragmentManager.beginTransaction().add(R.id.fragment_container, page, tab.tag).commitNow()
        return page.requireView().findViewById(R.id.recycler_view)
    }

    @Test
    fun theStatisticsModuleCountsTheFinishedTasksAndSpentCoinsOfTheRange() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // Two tasks have status 1: one ends today and one three days ago. The status 2 task ends
        // today. The week should count 2 of 3 and today 1 of 2.
        TaskModel().apply { content = "read"; taskStatus = 1; endDate = Date(); save() }
        TaskModel().apply { content = "run"; taskStatus = 1; endDate = Date(System.currentTimeMillis() - TimeUtils.daysToMillis(3)); save() }
        TaskModel().apply { content = "swim"; taskStatus = 2; endDate = Date(); save() }
        // This is the only coin change, so the three tv_amount texts below must read -30, 30 and 0
        // in layout order.
        ShopServiceImpl.getInstance().decreaseCoinNumber(30, "Cinema", 4, null)
        val list = openStatisticsList()
        // Blocks until the first count is rendered, because the lists are empty right after the
        // fragment is attached.
        LocalApiServer.waitFor { texts(list, R.id.tv_count).isNotEmpty() }

        // The last 7 days: two finished, one given up; 30 coins spent.
        assertEquals("2", texts(list, R.id.tv_count).first())
        assertEquals("2/3", texts(list, R.id.tv_progress).single())
        assertEquals(listOf("-30", "30", "0"), texts(list, R.id.tv_amount))

        // Switching to today keeps the old text "2" on screen until the refresh, so the wait is on
        // the value "1" and not on any text.
        list.findViewById<View>(R.id.btn_today).performClick()
        LocalApiServer.waitFor { texts(list, R.id.tv_count).firstOrNull() == "1" }
        assertEquals("1", texts(list, R.id.tv_count).first())
        assertEquals("1/2", texts(list, R.id.tv_progress).single())
    }

    /**
     * The taller screen lets every card checked below get a view holder.
     * findViewHolderForAdapterPosition returns null for rows that were never laid out.
     */
    @Test
    @Config(qualifiers = "w360dp-h12000dp")
    fun theWeeksShopRecordsExpPomodoroInterestUsingDaysAndStepsFollowFromTheRecords() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val shop = ShopServiceImpl.getInstance() as ShopServiceImpl
        val tea = ShopItemModel(0, "Tea", Date(), "", "", -1, false).apply { save() }
        // Buys two Tea, then uses one. The card 20 tabs expect x2 for purchases and x1 for used.
        shop.purchaseItem(tea.id!!, false, 0, 2, null)
        val stock = LitePal.find(ShopItemModel::class.java, tea.id!!)!!.inventoryModel!!
        runBlocking { shop.useInventoryItem(stock.id!!, 1, null) }
        // The record built here with 3 is what the unboxes tab is expected to show as x3.
        InventoryRecordModel(stock, 24, Date(), false, 3).apply { shopItemModel = tea; save() }
        // The calls from here to getLatestTimestamp prepare shop state whose only checked result
        // is the single 10 shown on card 6.
        shop.increaseCoinNumber(100, "Salary", 0, null)
        shop.discountRate = 10f
        shop.isItemSold(100)
        shop.setLastAtmInterestDate(System.currentTimeMillis() - TimeUtils.daysToMillis(1))
        shop.getLatestTimestamp()
        val attributes = AttributeServiceImpl.getInstance()
        // The exp changes are +40, +20 and -10. Card 4 lists all three, while the card 26 chart
        // holds only the two gains, 40 and 20.
        attributes.addAttributesExp(listOf("strength"), 40, "Run", 0, null)
        attributes.addAttributesExp(listOf("learning"), 20, "Read", 0, null)
        attributes.reduceAttributesExp(listOf("charm"), 10, "Shout", 0, null)
        for ((task, minutes) in listOf("Read" to 50, "Write" to 30)) {
            val id = TaskModel().apply { content = task; save() }.id
            // Each pomodoro starts its minutes before now and ends now, giving 50 and 30 minutes,
            // which show as 50:00 and 30:00.
            TomatoModel(id).apply { startTime = Date(System.currentTimeMillis() - minutes * 60_000L); endTime = Date(); save() }
        }
        // Yesterday's saved 3000 steps and today's 4000 from the tracker become the last two bars
        // of card 27.
        StepModel(3000, 3000, false, Date(TimeUtils.getToday() - TimeUtils.daysToMillis(1))).save()
        StepTracker.SingletonHolder.instance.setTodayStepCount(4000)

        val list = openStatisticsList()
        // Polls until the adapter holds more than one item, which shows the cards have loaded.
        LocalApiServer.waitFor { ((list.adapter as? StatisticV2Adapter)?.data?.size ?: 0) > 1 }
        val adapter = list.adapter as StatisticV2Adapter
        // Finds the first adapter item of the given type and returns its laid-out row. The !!
        // throws if that row has no view holder.
        fun card(type: Int) = list.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { (it as StatisticItem).itemType == type })!!.itemView
        fun chart(type: Int) = (card(type).findViewById<View>(R.id.pie_chart) ?: card(type).findViewById(R.id.bar_chart)) as Chart<*>
        // Reads the single data set's entry values, truncated to Int.
        fun values(type: Int) = chart(type).data.dataSets.single().entries.map { it.y.toInt() }

        assertEquals(listOf("10"), texts(card(6), R.id.tv_amount))
        assertEquals(listOf("x2"), texts(card(20), R.id.tv_value))
        for ((button, shown) in listOf(R.id.btn_used to "x1", R.id.btn_unboxes to "x3")) {
            card(20).findViewById<View>(button).performClick()
            // runCatching absorbs lookups that fail while the card rebinds after the tab click,
            // and the poll continues until the expected text appears.
            LocalApiServer.waitFor { runCatching { texts(card(20), R.id.tv_value) }.getOrNull() == listOf(shown) }
            assertEquals(listOf(shown), texts(card(20), R.id.tv_value))
        }
        assertEquals(listOf("+40", "+20", "-10"), texts(card(4), R.id.tv_value))
        assertEquals(listOf(40, 20), values(26))
        assertEquals(80, values(2).last())
        // The task names come first and then their durations, in the same row order as the chart
        // values checked next.
        assertEquals(listOf("Read", "Write", "50:00", "30:00"), texts(card(3), R.id.tv_name) + texts(card(3), R.id.tv_value))
        assertEquals(listOf(50, 30), values(3))
        assertEquals(listOf(3000, 4000), values(27).takeLast(2))
        assertEquals("You have used the app on 1 days", texts(card(11), R.id.tv_times).single())
    }
}
