package unnamed

import java.util.Calendar
import java.util.Date

object DateUtils4 {
    /** Calendar.DAY_OF_WEEK of the time, 1 (Sunday) to 7 (Saturday): the slot in an 8-slot day array. */
    @JvmStatic
    fun getDayOfWeekIndex(timeInMillis: Long): Int =
        Calendar.getInstance().apply { this.timeInMillis = timeInMillis }.get(Calendar.DAY_OF_WEEK)

    /** Midnight of the first day (as the locale counts it) of the week that holds [date]. */
    @JvmStatic
    fun getStartOfWeek(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}
