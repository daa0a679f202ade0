/*
 * Places each widget through Robolectric's shadow AppWidgetManager, reads the visible texts of its
 * views, and follows what their taps start. A tap can start the category picker activity,
 * FinishTaskIntentService, the remote-views service behind the shop list, or the settings screen.
 * Widget refreshes arrive asynchronously, so most tests poll with waitFor, which keeps idling the
 * main looper, before asserting. The helpers that take the next started activity or service
 * consume that intent, so each call must follow the tap that started it.
 */
package net.galmetec.lifeup.widgets

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.getRecyclerView
import com.balysv.materialripple.MaterialRippleLayout
import java.time.Duration
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.CategoryModel
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.TaskCountExtraModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.deprecated.SettingActivity
import net.galmetec.lifeup.ui.simple.WidgetSelectCategoryActivity
import net.galmetec.lifeup.view.SettingsListItem
import net.galmetec.lifeup.widgets.extra.ShopWidget
import net.galmetec.lifeup.widgets.extra.ShopWidgetService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import unnamed.FeatureFlags2
import unnamed.ShopServiceImpl
import unnamed.ToDoServiceImpl

/** The home-screen widgets, placed as a launcher places them, and what their rows and buttons start. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun setUp() {
        LitePal.initialize(app)
        // Robolectric gives a broadcast to each receiver whose filter matches; the system gives one that names its
        // provider (WidgetRefresher's) to that provider only
        shadowOf(app).registeredReceivers.filter { it.broadcastReceiver is AppWidgetProvider }.forEach { it.intentFilter.addDataScheme("named") }
    }

    private fun place(provider: Class<out AppWidgetProvider>, layout: Int): View {
        // The provider must be registered as installed before createWidget, which inflates the
        // layout and runs the provider's update. getViewFor returns the view the shadow applies
        // later updates to, so it can be read again after asynchronous refreshes.
        widgets.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = ComponentName(app, provider) })
        return widgets.getViewFor(widgets.createWidget(provider, layout))
    }

    /**
     * Walks the view tree depth-first in child order and keeps the text of each visible TextView
     * with the id. Gone or invisible views are skipped, so an empty-state label counts only while
     * shown. For the two-task widget this answers ["read", "gym"].
     */
    private fun texts(view: View, id: Int): List<String> =
        if (view is ViewGroup) view.children.flatMap { texts(it, id) }.toList()
        else listOfNotNull((view as? TextView)?.takeIf { it.id == id && it.visibility == View.VISIBLE }?.text?.toString())

    private fun waitFor(done: () -> Boolean) {
        // Runs at most 300 rounds, each moving the looper clock 50 ms and sleeping 10 ms of real
        // time. On timeout it returns quietly, and the assertions that follow report the failure.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** Runs the service that the widget started, as the system does. */
    private fun runStartedService() {
        val intent = shadowOf(app).nextStartedService
        // The service class is fixed here, whatever component the intent names. Create plus one
        // start command with flags 0 and start id 1 make a single start.
        Robolectric.buildService(FinishTaskIntentService::class.java, intent).create().startCommand(0, 1)
    }

    private fun startedActivity(): WidgetSelectCategoryActivity =
        Robolectric.buildActivity(WidgetSelectCategoryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun task(title: String, set: TaskModel.() -> kotlin.Unit = {}): TaskModel =
        TaskModel().apply { content = title; categoryId = 0L; set(); save() }

    /**
     * Reads the task back through the service rather than from the local object, so the status
     * written by other code is seen.
     */
    private fun status(task: TaskModel) = ToDoServiceImpl.getInstance().getTaskById(task.id)!!.taskStatus

    @Test
    fun theTaskWidgetListsAllListsThenThePickedOnesTasks() {
        val work = CategoryModel("Work", false).apply { save() }
        task("read")
        task("gym") { categoryId = work.id }
        // The listener is set before the widget is placed, so the achievement checked below can be
        // recorded when the widget comes up.
        unnamed.AchievementManager.setTaskListener(unnamed.TaskAchievementManager())
        val widget = place(LifeUpWidget::class.java, R.layout.widget_life_up)
        assertEquals(listOf("read", "gym"), texts(widget, R.id.tv_widget_task_item))
        assertTrue(unnamed.AchievementServiceImpl.getInstance().getAchievementRecord2(5).hasFinished) // "little assistant"

        widget.findViewById<View>(R.id.iv_widget_sort).performClick()
        startedActivity()
        val lists = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        lists.measure(0, 0)
        lists.layout(0, 0, 1000, 1000)
        lists.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // all, default, Work
        // The widget refreshes asynchronously after the pick, so its rows are polled until only
        // the Work task remains.
        waitFor { texts(widget, R.id.tv_widget_task_item) == listOf("gym") }

        assertEquals(listOf("gym"), texts(widget, R.id.tv_widget_task_item))
        assertEquals(listOf("Work"), texts(widget, R.id.tv_widget_title))
    }

    @Test
    fun aTaskTappedOnTheWidgetIsFinishedWithItsCoins() {
        val task = task("read") { rewardCoin = 30L }
        val widget = place(LifeUpWidget::class.java, R.layout.widget_life_up)

        widget.findViewById<View>(R.id.tv_widget_task_item).performClick()
        runStartedService()
        // Polls until the service has stored the finished status and the widget has dropped the
        // row.
        waitFor { status(task) == 1 && texts(widget, R.id.tv_widget_task_item).isEmpty() }

        assertEquals(1, status(task))
        assertEquals(30L, ShopServiceImpl.getInstance().totalCoinNumber)
        // With no rows left, the tasks area shows the widget_empty string.
        assertEquals(listOf(app.getString(R.string.widget_empty)), texts(widget, R.id.tv_widget_tasks))
    }

    private fun countTaskDialog(typed: String): TaskModel {
        // A count task with target 3 and count 0. Tapping it on the widget opens the picker
        // activity with a count dialog instead of finishing it directly.
        val task = task("push-ups") { rewardCoin = 30L; taskCountExtraModel = TaskCountExtraModel(3, 0, Date()).apply { save() } }
        place(LifeUpWidget::class.java, R.layout.widget_life_up).findViewById<View>(R.id.tv_widget_task_item).performClick()
        startedActivity()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getCustomView().findViewById<EditText>(R.id.et_current_times).setText(typed)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        return task
    }

    @Test
    fun aCountTaskAsksForItsCountAndFinishesAtItsTarget() {
        // Typing 3 reaches the target of 3, so confirming starts the finishing service, which pays
        // the 30 coins.
        val task = countTaskDialog("3")
        runStartedService()
        waitFor { ShopServiceImpl.getInstance().totalCoinNumber == 30L }

        assertEquals(1, status(task))
        assertEquals(30L, ShopServiceImpl.getInstance().totalCoinNumber)
    }

    @Test
    fun lettersTypedAsTheCountKeepTheCountSoFarAndFinishNothing() {
        val task = countTaskDialog("abc")
        shadowOf(Looper.getMainLooper()).idle()

        // Text that is not a number starts no service and leaves status, count and coins at zero.
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(0, status(task))
        assertEquals(0, ToDoServiceImpl.getInstance().getTaskById(task.id)!!.taskCountExtraModel!!.currentTimes)
        assertEquals(0L, ShopServiceImpl.getInstance().totalCoinNumber)
    }

    @Test
    fun aConfirmedPunishmentTaskIsFinishedAndARepeatingOneComesAgainADayLater() {
        val deadline = Date()
        // A punishment task: a negative reward and a frequency of 1, due at deadline.
        val task = task("snack") { rewardCoin = -10L; taskFrequency = 1; taskExpireTime = deadline }
        place(LifeUpWidget::class.java, R.layout.widget_life_up).findViewById<View>(R.id.tv_widget_task_item).performClick()
        startedActivity()

        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        val next = { LitePal.where("lastTaskId = ?", task.id.toString()).findFirst(TaskModel::class.java) }
        // No service is run in this test. Confirming the dialog alone must lead to the finished
        // task and its next instance, found by its lastTaskId.
        waitFor { next() != null }

        assertEquals(1, status(task))
        assertEquals(0, next()!!.taskStatus)
        // The next instance is due 24 × 3600 × 1000 = 86,400,000 ms after the original deadline.
        assertEquals(deadline.time + 86_400_000L, next()!!.taskExpireTime!!.time)
    }

    @Test
    fun theShopWidgetListsTheShopsItemsFromItsService() {
        ShopItemModel(80, "Cinema", Date(), "", "", -1, false).save()
        widgets.setAlwaysRecreateViewsDuringUpdate(true) // as a launcher applies an update (a reapply sets no collection's service)
        val widget = place(ShopWidget::class.java, R.layout.widget_shop)
        val list = widget.findViewById<View>(R.id.lv_widget_shop)
        // The list's remote adapter holds the service intent set for the collection. Reflection
        // reads it so the service can be built with that same intent.
        val intent = ReflectionHelpers.callInstanceMethod<android.content.Intent>(
            ReflectionHelpers.getField(list, "mRemoteAdapter"), "getRemoteViewsServiceIntent")
        val factory = Robolectric.buildService(ShopWidgetService::class.java, intent).create().get().onGetViewFactory(intent)
        factory.onDataSetChanged()

        // Each row's RemoteViews is applied to a real view, and single demands exactly one row
        // named Cinema.
        val row = (0 until factory.count).map { factory.getViewAt(it).apply(app, null) }.single { texts(it, R.id.tv_widget_shop_item) == listOf("Cinema") }
        assertEquals(listOf("80"), texts(row, R.id.tv_widget_shop_price))
    }

    @Test
    fun theOpacityResetRedrawsThePlacedWidgetWithTheDefaults() {
        // A non-default opacity is stored before placing, so the reset has a visible effect on the
        // drawn widget.
        FeatureFlags2.setAppWidgetBgAlpha(0.9f)
        val widget = place(LifeUpWidget::class.java, R.layout.widget_life_up)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<ViewGroup>(R.id.container).children.filterIsInstance<SettingsListItem>().toList()[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        settings.findViewById<MaterialRippleLayout>(R.id.ripple_app_widget_opacity).getChildView<View>().performClick()

        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.NEUTRAL).performClick()
        // The neutral button of the opacity dialog is the reset; idling lets the redraw reach the
        // placed widget.
        shadowOf(Looper.getMainLooper()).idle()

        val background = widget.findViewById<View>(R.id.app_widget_layout).background as ColorDrawable
        // The top byte of the ARGB color is the alpha: 0.33 × 255 = 84.15, truncated to 84.
        assertEquals((0.33f * 255).toInt(), background.color ushr 24)
    }
}
