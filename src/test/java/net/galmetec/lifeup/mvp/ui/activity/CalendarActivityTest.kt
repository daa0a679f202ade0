package net.galmetec.lifeup.mvp.ui.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.util.Calendar
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.mvp.ui.fragment.CalendarPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The calendar marks a day of next month that holds a task's deadline; tapping it lists the task on the day's page. */
@RunWith(RobolectricTestRunner::class)
class CalendarActivityTest {

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun nextMonthsDayShowsItsTask() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val due = Calendar.getInstance().apply { add(Calendar.MONTH, 1); set(Calendar.DAY_OF_MONTH, 3); set(Calendar.HOUR_OF_DAY, 12) }
        TaskModel().apply { content = "report"; taskExpireTime = due.time; save() }

        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        val grid = calendar.findViewById<View>(R.id.calendarView)
        views(grid).filterIsInstance<Button>().first { it.text == ">" }.performClick()
        val day3 = views(grid).filter { it.javaClass.simpleName == "DayView" }[2] as TextView
        assertEquals("3\n1", day3.text.toString())

        day3.performClick()
        val page = calendar.supportFragmentManager.fragments.filterIsInstance<CalendarPagerFragment>().first { it.pageType == 1 }
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (page.adapter.data.isNotEmpty()) break
            Thread.sleep(100)
        }
        assertEquals(listOf("report"), page.adapter.data.map { it.content })
    }
}
