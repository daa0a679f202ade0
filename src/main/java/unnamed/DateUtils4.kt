package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils4 {
    /** The weekday of the time, 1 (Monday) to 7 (Sunday), as TaskDisplayUtils names them: the slot in an 8-slot day array. */
    @JvmStatic
    fun getDayOfWeekIndex(timeInMillis: Long): Int =
        Calendar.getInstance().apply { this.timeInMillis = timeInMillis }.get(Calendar.DAY_OF_WEEK).let { (it + 5) % 7 + 1 }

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

    /** The labels (day and month) of the last [days] days, oldest first and today last: a chart's x axis. */
    @JvmStatic
    fun getDateStringList(days: Int?): ArrayList<String> {
        val format = SimpleDateFormat(DateFormatHelper.getInstance().getDatePattern(), Locale.getDefault())
        val calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -(days ?: 0)) }
        return ArrayList((1..(days ?: 0)).map { calendar.add(Calendar.DAY_OF_MONTH, 1); format.format(calendar.time) })
    }
}
