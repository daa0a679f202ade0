package unnamed

import java.util.Calendar

/** Bounds of the calendar day of a Calendar, in milliseconds. */
object DateUtils3 {
    fun getStartOfDay(cal: Calendar): Long = (cal.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    fun getEndOfDay(cal: Calendar): Long = getStartOfDay(cal) + 86_400_000L - 1

    /** Moves the calendar to the first millisecond of its day. */
    fun startOfDay(cal: Calendar) {
        cal.timeInMillis = getStartOfDay(cal)
    }

    /** A deadline day runs to its end: the calendar is moved to the last millisecond of its day. */
    fun adjustDeadline(cal: Calendar) {
        cal.timeInMillis = getEndOfDay(cal)
    }
}
