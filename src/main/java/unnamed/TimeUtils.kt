package unnamed

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Time helpers: unit conversions to milliseconds, the current time, day boundaries of the local
 * calendar and formatting of stored times.
 */
object TimeUtils {

    @JvmStatic fun secondsToMillis(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)
    @JvmStatic fun duration(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)
    @JvmStatic fun delayTime(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)
    @JvmStatic fun minutesToMillis(minutes: Long): Long = TimeUnit.MINUTES.toMillis(minutes)
    @JvmStatic fun toMillis(minutes: Long): Long = TimeUnit.MINUTES.toMillis(minutes)
    @JvmStatic fun unitMillis(minutes: Long): Long = TimeUnit.MINUTES.toMillis(minutes)
    @JvmStatic fun periodMillis(minutes: Long): Long = TimeUnit.MINUTES.toMillis(minutes)
    @JvmStatic fun intervalToMillis(minutes: Long): Long = TimeUnit.MINUTES.toMillis(minutes)
    @JvmStatic fun hoursToMillis(hours: Long): Long = TimeUnit.HOURS.toMillis(hours)
    @JvmStatic fun daysToMillis(days: Long): Long = TimeUnit.DAYS.toMillis(days)
    @JvmStatic fun dayMillis(days: Long): Long = TimeUnit.DAYS.toMillis(days)

    /** Megabytes in bytes. */
    @JvmStatic fun toBytes(megabytes: Long): Long = megabytes * 1024 * 1024
    @JvmStatic fun megabytes(megabytes: Long): Long = megabytes * 1024 * 1024

    @JvmStatic fun now(): Long = System.currentTimeMillis()
    @JvmStatic fun currentTimeMillis(): Long = System.currentTimeMillis()
    @JvmStatic fun currentMillis(): Long = System.currentTimeMillis()
    @JvmStatic fun currentTime(): Long = System.currentTimeMillis()
    @JvmStatic fun getCurrentTime(): Long = System.currentTimeMillis()

    /** Formats a Date or a time in milliseconds; null gives null. */
    @JvmStatic fun format(format: DateFormat, time: Any?): String? = time?.let { format.format(it) }
    @JvmStatic fun formatDate(format: DateFormat, time: Any?): String? = format(format, time)
    @JvmStatic fun formatDateTime(format: DateFormat, time: Any?): String? = format(format, time)

    private fun startOfDay(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private fun startOfDay(time: Long): Calendar =
        startOfDay(Calendar.getInstance().apply { timeInMillis = time })

    @JvmStatic
    fun isSameDay(first: Date, second: Date): Boolean =
        startOfDay(first.time).timeInMillis == startOfDay(second.time).timeInMillis

    @JvmStatic
    fun isDifferentDay(first: Date, second: Date): Boolean = !isSameDay(first, second)

    @JvmStatic
    fun isToday(time: Long): Boolean = isSameDay(Date(time), Date())

    @JvmStatic
    fun isTomorrow(time: Long): Boolean = daysBetween(Date(), Date(time)) == 1

    @JvmStatic
    fun isYesterday(time: Long): Boolean = daysBetween(Date(), Date(time)) == -1

    @JvmStatic
    fun isTodayOrYesterday(time: Long): Boolean = isToday(time) || isYesterday(time)

    /** Calendar days from the day of [start] to the day of [end]. */
    @JvmStatic
    fun daysBetween(start: Date, end: Date): Int {
        val from = startOfDay(start.time)
        val to = startOfDay(end.time)
        var days = 0
        // Counted day by day, so days of 23 or 25 hours count as one.
        if (from.before(to)) {
            while (from.before(to)) { from.add(Calendar.DAY_OF_YEAR, 1); days++ }
        } else {
            while (to.before(from)) { to.add(Calendar.DAY_OF_YEAR, 1); days-- }
        }
        return days
    }

    /** The first millisecond of today. */
    @JvmStatic fun getToday(): Long = startOfDay(now()).timeInMillis
    @JvmStatic fun getTodayFirstSec(): Long = getToday()

    /** The last millisecond of today. */
    @JvmStatic
    fun getTodayLatestSec(): Long = startOfDay(now()).apply { add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis - 1

    /** The start of the day that [range] names, seen from the time of [calendar]. */
    @JvmStatic
    fun getDate(range: DateRange, calendar: Calendar): Date {
        val day = startOfDay(calendar)
        // Weeks start on Monday whatever the locale's first day of the week.
        val daysSinceMonday = (day.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7
        when (range) {
            DateRange.TODAY_FIRST_SEC -> {}
            DateRange.THIS_MONDAY -> day.add(Calendar.DAY_OF_YEAR, -daysSinceMonday)
            DateRange.NEXT_MONDAY -> day.add(Calendar.DAY_OF_YEAR, 7 - daysSinceMonday)
            DateRange.MONTH_FIRST_DATE -> day.set(Calendar.DAY_OF_MONTH, 1)
            DateRange.NEXT_MONTH -> {
                day.set(Calendar.DAY_OF_MONTH, 1)
                day.add(Calendar.MONTH, 1)
            }
            DateRange.YEAR_FIRST_DATE -> day.set(Calendar.DAY_OF_YEAR, 1)
        }
        return day.time
    }
}
