/*
 * These tests cover the task menu's remind and remind-now actions, and a reminder saved on the add
 * screen that later fires. Alarms run on Robolectric's shadow AlarmManager with auto-schedule on,
 * so advancing the main looper's clock is enough to fire one. Results are read from the shadow
 * NotificationManager and from the TaskModel that LitePal stored. setUp must run before anything
 * touches Prefs or the database.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.widget.TimePicker
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import java.time.Duration
import java.util.Calendar
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import unnamed.Prefs
import unnamed.ReminderTime

/** The task menu's remind and remind now, and a saved reminder time that goes off as a notification. */
@RunWith(RobolectricTestRunner::class)
class ToDoRemindTest {

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        Prefs.get().edit().putBoolean("keyUncompleteTaskHint", false).commit()
        // With auto-schedule on, an alarm runs as soon as the looper's clock passes its trigger
        // time; the last test depends on this.
        ShadowAlarmManager.setAutoSchedule(true)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Every notification posted so far, in the order the shadow recorded them.
     */
    private fun notifications(): List<Notification> =
        shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)).allNotifications

    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    /** A task of the tab, long-pressed, with its menu's item picked. */
    private fun pickFromTaskMenu(title: String, itemId: Int): ToDoFragment {
        // This is the only task, so it lands in the first row below the headers and is what
        // LitePal.findFirst returns later.
        TaskModel().apply { content = title; categoryId = 0L; save() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        // Polls up to 300 times, 50 ms of looper time each, until the first task card is bound. If
        // it never binds, the !! below throws.
        for (i in 0 until 300) {
            idle(50)
            if (fragment.mAdapter.getViewByPosition(fragment.mAdapter.headerLayoutCount, R.id.cv_outer_card) != null) break
            Thread.sleep(10)
        }
        fragment.mAdapter.getViewByPosition(fragment.mAdapter.headerLayoutCount, R.id.cv_outer_card)!!.performLongClick()
        fragment.binding!!.actionMenuView.menu.performIdentifierAction(itemId, 0)
        // Lets the menu action post its dialog or notification before the caller checks.
        idle(100)
        return fragment
    }

    @Test
    fun remindSavesThePickedTimeOnTheTask() {
        pickFromTaskMenu("call mum", R.id.menu_remind)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The picker sets only hour and minute. The saved time is expected to have seconds at 0,
        // so the stored value is cut to the minute.
        dialog.findViewById<TimePicker>(R.id.datetimeTimePicker).apply { hour = 23; minute = 45 }
        dialog.getActionButton(WhichButton.POSITIVE).performClick()

        val saved = LitePal.findFirst(TaskModel::class.java)!!.taskRemindTime!!
        val picked = Calendar.getInstance().apply { time = saved }
        assertEquals(listOf(23, 45, 0), listOf(picked[Calendar.HOUR_OF_DAY], picked[Calendar.MINUTE], picked[Calendar.SECOND]))
    }

    @Test
    fun remindNowPostsTheTasksNotification() {
        pickFromTaskMenu("water plants", R.id.menu_remind_immediate)

        // The notification's title is the task's content text.
        assertEquals(listOf("water plants"), notifications().map { it.title() })
    }

    /** Saved on the add screen with a reminder two seconds ahead: no notification yet, then one as the time passes. */
    @Test
    fun aSavedReminderTimeGoesOffAsANotification() {
        val activity = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        activity.binding.editText1.setText("stretch")
        // The reminder is 2000 ms ahead. At 100 ms nothing has fired yet; after another 3000 ms
        // the looper's clock is past it, and the auto-scheduled alarm posts exactly one
        // notification.
        activity.viewModel.setReminderTime(ReminderTime(Date(System.currentTimeMillis() + 2000)))
        activity.saveTask()
        idle(100)
        assertEquals(0, notifications().size)

        idle(3000)
        assertEquals(listOf("stretch"), notifications().map { it.title() })
    }
}
