/*
 * Robolectric tests that drive the calendar screen against a LitePal database, with tasks saved
 * before the activity is built so its first load sees them. The first test pages the grid one
 * month forward, reads the day 3 cell and taps it. It then waits through loadedPage for page type
 * 1 to hold the task. The second test waits for page type 0 and finishes a daily task through its
 * row's popup menu.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.util.Calendar
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.mvp.ui.fragment.CalendarPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ToDoServiceImpl
import unnamed.TodoMenuHelper

/** The calendar marks a day of next month that holds a task's deadline, and tapping it lists the task on the day's page; a day's task is finished from its row's menu. */
@RunWith(RobolectricTestRunner::class)
class CalendarActivityTest {

    /**
     * Walks the view tree depth-first, parent before children, so the first ">" button and the
     * third DayView are chosen in layout order; a plain View yields only itself.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun nextMonthsDayShowsItsTask() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // One month ahead, day 3, at hour 12; minutes and seconds keep the current time.
        val due = Calendar.getInstance().apply { add(Calendar.MONTH, 1); set(Calendar.DAY_OF_MONTH, 3); set(Calendar.HOUR_OF_DAY, 12) }
        TaskModel().apply { content = "report"; taskExpireTime = due.time; save() }

        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        val grid = calendar.findViewById<View>(R.id.calendarView)
        // Moves the grid to next month, where the due date lies.
        views(grid).filterIsInstance<Button>().first { it.text == ">" }.performClick()
        // Index 2 is the third DayView in traversal order; "3\n1" expects the day number, then 1
        // on a second line for the one saved task.
        val day3 = views(grid).filter { it.javaClass.simpleName == "DayView" }[2] as TextView
        assertEquals("3\n1", day3.text.toString())

        day3.performClick()
        assertEquals(listOf("report"), loadedPage(calendar, 1).adapter.data.map { it.content })
    }

    /** The day's page of that type once its tasks are loaded. */
    private fun loadedPage(calendar: CalendarActivity, type: Int): CalendarPagerFragment {
        // Throws if no page of that type exists yet.
        val page = calendar.supportFragmentManager.fragments.filterIsInstance<CalendarPagerFragment>().first { it.pageType == type }
        // Up to 50 rounds of idling and 100 ms sleeps, about five seconds, because the tasks
        // arrive off the main thread; the page is returned even if still empty, so the caller's
        // assertion reports it.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (page.adapter.data.isNotEmpty()) break
            Thread.sleep(100)
        }
        return page
    }

    /** As in the to-do tab, a daily task gets its next repetition. */
    @Test
    fun todaysTaskIsFinishedFromItsRowMenu() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val task = TaskModel().apply { content = "read"; taskExpireTime = Date(); taskFrequency = 1; save() }

        val page = loadedPage(Robolectric.buildActivity(CalendarActivity::class.java).setup().get(), 0)
        // Builds the row menu for the first task and invokes the item whose id is R.string.finish
        // directly, as a tap on it would.
        TodoMenuHelper.createPopupMenu(page.requireActivity(), page.taskStore, page.recyclerView, page.adapter.getItem(0)!!, 0, page.adapter)
            .menu.performIdentifierAction(R.string.finish, 0)

        assertTrue(ToDoServiceImpl.getInstance().isTaskCompleted(task.id))
        assertTrue(page.adapter.data.isEmpty())
        // Counts unfinished rows whose lastTaskId is the finished task, so exactly one next
        // repetition must exist.
        assertEquals(1, LitePal.where("lastTaskId = ? and taskStatus = 0", task.id.toString()).count(TaskModel::class.java))
    }
}
