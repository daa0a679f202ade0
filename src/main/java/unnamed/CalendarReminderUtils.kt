package unnamed

import android.content.Context
import android.provider.CalendarContract
import net.galmetec.lifeup.BuildConfig

/** The calendar account that the system-calendar reminders are written to. */
object CalendarReminderUtils {
    const val CALENDARS_ACCOUNT_NAME = BuildConfig.APPLICATION_ID

    /** In the order of CalendarReminderUtilsKt's column indexes. */
    val CALENDARS_PROJECTION = arrayOf(
        CalendarContract.Calendars._ID,
        CalendarContract.Calendars.ACCOUNT_NAME,
        CalendarContract.Calendars.ACCOUNT_TYPE,
        CalendarContract.Calendars.OWNER_ACCOUNT,
    )

    suspend fun deleteCalendarAccount(context: Context) = CalendarReminderUtilsKt.deleteTheAccount(context)

    fun hasCalendarAccount(context: Context): Boolean = CalendarReminderUtilsKt.hasCalendar(context)
}
