/*
 * Drives the add-task screen as a user would, then reads the calendar provider's events table to
 * see which reminders exist. Before any task is saved, each test initialises LitePal, registers
 * DeviceCalendar under the calendar authority and selects the system-calendar reminder method, in
 * that order.
 */
package unnamed

import android.content.Context
import android.os.Looper
import android.provider.CalendarContract
import androidx.test.core.app.ApplicationProvider
import java.util.Date
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.host.DeviceCalendar
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Under the system-calendar reminder method, tasks saved with a reminder are events of the app's calendar until finished or the account is deleted. */
@RunWith(RobolectricTestRunner::class)
class CalendarReminderTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Gives the title and start time of every event, in the order the provider returns them; the
     * cursor is read until moveToNext fails and is closed by use.
     */
    private fun events(): List<Pair<String, Long>> = context.contentResolver.query(
        CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART), null, null, null
    )!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getLong(1) else null }.toList() }

    private fun saveOnTheAddScreen(title: String, remindAt: Date?) {
        val activity = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        activity.binding.editText1.setText(title)
        remindAt?.let { activity.viewModel.setReminderTime(ReminderTime(it)) }
        activity.saveTask()
        // Saving may finish in posted main-thread work, so the looper is idled before events are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun savedRemindersAreEventsThatFinishingAndDeletingTheAccountRemove() {
        LitePal.initialize(context)
        Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        ReminderMethodStore.useSystemCalendarReminder()
        // One hour ahead, so the reminder lies in the future; both tasks share it, which is why
        // each event's start equals at.time.
        val at = Date(System.currentTimeMillis() + 3_600_000)
        saveOnTheAddScreen("stretch", at)
        saveOnTheAddScreen("read", at)
        assertEquals(listOf("stretch" to at.time, "read" to at.time), events())

        // Finishing the task by id removes only its own event.
        ToDoServiceImpl.getInstance().finishTodoItem(LitePal.where("content = ?", "stretch").findFirst(TaskModel::class.java).id)
        assertEquals(listOf("read" to at.time), events())

        runBlocking { CalendarReminderUtils.deleteCalendarAccount(context) }
        assertFalse(CalendarReminderUtils.hasCalendarAccount(context))
        assertEquals(emptyList<Pair<String, Long>>(), events())
    }

    @Test
    fun aTaskSavedWithoutAReminderLeavesTheDeletedAccountDeleted() {
        LitePal.initialize(context)
        Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        ReminderMethodStore.useSystemCalendarReminder()
        saveOnTheAddScreen("stretch", Date(System.currentTimeMillis() + 3_600_000))
        // The account is deleted after a reminder exists; the next save, without a reminder, must
        // not bring the account back.
        runBlocking { CalendarReminderUtils.deleteCalendarAccount(context) }

        saveOnTheAddScreen("read", null)
        assertFalse(CalendarReminderUtils.hasCalendarAccount(context))
    }
}
