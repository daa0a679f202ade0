package unnamed

import java.util.Calendar
import com.haibin.calendarview.Calendar as CalendarDay

/**
 * The calendar's presenter (CalendarPagerPresenter): a day page's tasks to do, due and done, and
 * the month grid's marks, keyed as [CalendarDay.toString].
 */
interface CalendarPresenter : ModelCallback<CalendarView> {
    fun start()

    fun loadTodoTasks(cal: Calendar)

    fun loadScheduledTasks(cal: Calendar)

    fun loadDoneTasks(cal: Calendar)

    fun getSchemes(year: Int, month: Int, ignoreRepeatable: Boolean): HashMap<String, CalendarDay>
}
