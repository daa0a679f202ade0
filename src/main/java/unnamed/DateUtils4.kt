package unnamed

import java.util.Calendar

object DateUtils4 {
    /** Calendar.DAY_OF_WEEK of the time, 1 (Sunday) to 7 (Saturday): the slot in an 8-slot day array. */
    @JvmStatic
    fun getDayOfWeekIndex(timeInMillis: Long): Int =
        Calendar.getInstance().apply { this.timeInMillis = timeInMillis }.get(Calendar.DAY_OF_WEEK)
}
