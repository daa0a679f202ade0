/*
 * Seeds two shop items, shows the countdown sheet on an inventory screen and taps its first row,
 * which must start CommonCountDownTimerService for that item. The test then runs that service so a
 * countdown is live. It shows a second sheet holding only the other item and checks that tapping
 * it gives a refusal toast and no service start. tapFirstRow shows a sheet, lays out its list and
 * clicks the first row's name.
 */
package net.galmetec.lifeup.ui.mvp.shop.dialog

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.mvp.ui.activity.InventoryRecordActivity
import net.galmetec.lifeup.ui.mvvm.pomodoro.CommonCountDownTimerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.CountdownItem
import unnamed.ShopServiceImpl

/** The countdown items sheet: a tap starts that item's countdown, another item's is refused while one runs. */
@RunWith(RobolectricTestRunner::class)
class LeftCountDownBottomDialogTest {

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    private fun tapFirstRow(activity: FragmentActivity, sheet: LeftCountDownBottomDialog): TextView {
        sheet.show(activity.supportFragmentManager, "countdown")
        // Executing the pending transactions makes the sheet's view exist now, so requireView
        // below does not throw.
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // RecyclerView binds view holders only during layout; without measuring and laying it out,
        // position 0 would have no holder.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val name = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_item_name)
        name.performClick()
        // Idling lets the click's effects, such as a toast or a service start, run before the
        // caller checks them.
        ShadowLooper.idleMainLooper()
        return name
    }

    @Test
    fun aTapStartsTheItemsCountdownAndAnotherIsRefusedWhileItRuns() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val shop = ShopServiceImpl.getInstance()
        val tea = ShopItemModel(10, "tea", Date(), "", "", -1, false)
        val cake = ShopItemModel(20, "cake", Date(), "", "", -1, false)
        shop.createShopItem(tea, emptyList())
        shop.createShopItem(cake, emptyList())
        shop.updateItemTimestamp(tea.id!!, 60_000L)
        val activity = Robolectric.buildActivity(InventoryRecordActivity::class.java).setup().get()

        val row = tapFirstRow(activity, LeftCountDownBottomDialog(activity, listOf(CountdownItem(tea), CountdownItem(cake))))
        assertEquals("tea", row.text.toString())
        // nextStartedService removes the recorded start intent; the id extra defaults to 0 when
        // absent, which would not match the item's id.
        val start = shadowOf(app).nextStartedService
        assertEquals(tea.id, start.getLongExtra("SHOP_ITEM_ID", 0L))
        // Running the service's command turns the recorded start into a live countdown, which is
        // the condition the second tap is refused for.
        val service = Robolectric.buildService(CommonCountDownTimerService::class.java, start).create().startCommand(0, 1)

        tapFirstRow(activity, LeftCountDownBottomDialog(activity, listOf(CountdownItem(cake))))
        assertEquals(activity.getString(R.string.item_countdown_failed_already_exist), ShadowToast.getTextOfLatestToast())
        // Null, because the refused tap starts no service and the first start was already consumed
        // above.
        assertNull(shadowOf(app).nextStartedService)
        service.destroy()
    }
}
