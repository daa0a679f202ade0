/*
 * Keeps one calendar for the app's own account in the Android calendar provider and mirrors task
 * reminders into it as events. The calendar is found by scanning calendar rows for the app's
 * account name, and it is created as a local sync-adapter calendar only when a task event is
 * written. Each task owns at most one event, tied to it by storing the task id as the event's
 * _SYNC_ID. Writing therefore replaces the earlier event, and deleting finds it by calendar id and
 * sync id. Provider errors are logged and become -1, a Result.Error or a silent no-op rather than
 * being thrown.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.Result
import net.galmetec.lifeup.models.TaskModel

object CalendarReminderUtilsKt {
    const val CALENDARS_URI = "content://com.android.calendar/calendars"
    /**
     * Positions within CalendarReminderUtils.CALENDARS_PROJECTION that getCalendarId reads; they
     * must follow that projection's column order.
     */
    const val COLUMN_ID = 0
    const val COLUMN_ACCOUNT_NAME = 1
    const val COLUMN_ACCOUNT_TYPE = 2
    const val COLUMN_OWNER_ACCOUNT = 3

    /**
     * Only the id lookup moves to the IO dispatcher; the delete itself runs on the caller's
     * context. When no calendar is found, it reports success without deleting anything.
     */
    suspend fun deleteTheAccount(context: Context): Result<Any> {
        val id = withContext(Dispatchers.IO) {
            getCalendarId(context)
        }
        if (id >= 0) {
            return runCatching {
                val selection = "((${CalendarContract.Calendars.ACCOUNT_NAME} = ?))"
                val selectionArgs = arrayOf(CalendarReminderUtils.CALENDARS_ACCOUNT_NAME)
                val uri: Uri = Uri.parse(CALENDARS_URI)
                // The delete matches every calendar row with the app's account name, not only the
                // id found above. The row count is ignored, and success carries Unit.
                context.contentResolver.delete(uri, selection, selectionArgs)
            }.fold(
                onSuccess = { Result.Success(kotlin.Unit) },
                onFailure = {
                    AppLogger.logException(it)
                    Result.Error(it)
                }
            )
        } else {
            return Result.Success(kotlin.Unit)
        }
    }

    fun hasCalendar(context: Context): Boolean {
        val id = getCalendarId(context)
        return id >= 0
    }

    /**
     * Returns the id of the first calendar row whose account name equals the app's. It returns -1
     * when there is no such row, when the query gives a null cursor, or when anything throws.
     */
    fun getCalendarId(context: Context): Long {
        return try {
            val contentResolver: ContentResolver = context.contentResolver
            val cursor: Cursor? =
                contentResolver.query(
                    CalendarContract.Calendars.CONTENT_URI,
                    CalendarReminderUtils.CALENDARS_PROJECTION,
                    null,
                    null,
                    null
                )
            // The return inside use exits getCalendarId directly, and use still closes the cursor
            // on that path.
            cursor?.use {
                it.moveToFirst()
                while (!it.isAfterLast) {
                    val calID = it.getLong(COLUMN_ID)
                    val accountType = it.getString(COLUMN_ACCOUNT_TYPE)
                    val accountName = it.getString(COLUMN_ACCOUNT_NAME)
                    val ownerName = it.getString(COLUMN_OWNER_ACCOUNT)
                    if (accountName == CalendarReminderUtils.CALENDARS_ACCOUNT_NAME) {
                        return calID
                    } else it.moveToNext()
                }
            }
            return -1
        } catch (e: Exception) {
            AppLogger.logException(e)
            -1
        }
    }

    /** The uri as the app's calendar account's sync adapter writes it. */
    private fun asSyncAdapter(uri: Uri): Uri = uri.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CalendarReminderUtils.CALENDARS_ACCOUNT_NAME)
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        .build()

    /** The id of the app's calendar, which is added (as its account's sync adapter) when missing. */
    private fun obtainCalendarId(context: Context): Long {
        // An existing calendar is reused, so repeated calls add no second calendar as long as the
        // lookup succeeds.
        getCalendarId(context).takeIf { it >= 0 }?.let { return it }
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.ACCOUNT_NAME, CalendarReminderUtils.CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, CalendarReminderUtils.CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.NAME, CalendarReminderUtils.CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, context.getString(R.string.app_name))
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        }
        // The insert goes through asSyncAdapter, which puts the local account on the uri. A null
        // insert result becomes -1, which callers treat as no calendar.
        return context.contentResolver.insert(asSyncAdapter(CalendarContract.Calendars.CONTENT_URI), values)?.let(ContentUris::parseId) ?: -1
    }

    /**
     * Writes the task as an event of the app's calendar at its reminder time, with a reminder then;
     * the task's earlier event goes (kept by the task's id as the event's sync id), and a task
     * without a reminder time gets none, nor adds the calendar.
     */
    fun writeTaskEvent(context: Context, task: TaskModel) {
        runCatching {
            // The returns inside runCatching exit writeTaskEvent itself. With no reminder time,
            // the task's event is removed instead, subject to the reminder-method check in
            // deleteTaskEvent.
            val at = task.taskRemindTime?.time ?: return deleteTaskEvent(context, task.id)
            // The calendar is obtained before the task id is checked, so a task with a null id can
            // still cause the calendar to be added, though no event is written for it.
            val calendarId = obtainCalendarId(context).takeIf { it >= 0 } ?: return
            deleteEvent(context, calendarId, task.id ?: return)
            val event = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events._SYNC_ID, task.id.toString())
                put(CalendarContract.Events.TITLE, task.content)
                put(CalendarContract.Events.DESCRIPTION, task.remark)
                // Start and end are both the reminder time in milliseconds, so the event has zero
                // length.
                put(CalendarContract.Events.DTSTART, at)
                put(CalendarContract.Events.DTEND, at)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                put(CalendarContract.Events.HAS_ALARM, 1)
            }
            // The event insert goes through the sync-adapter uri because _SYNC_ID is a sync column
            // that the provider lets only sync adapters set. A null result stops before any
            // reminder is added.
            val eventUri = context.contentResolver.insert(asSyncAdapter(CalendarContract.Events.CONTENT_URI), event) ?: return
            // A reminder of 0 minutes alerts at the event's start, which is exactly the task's
            // reminder time.
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri))
                put(CalendarContract.Reminders.MINUTES, 0)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            })
        }.onFailure { AppLogger.logException(it) }
    }

    /** Under the system-calendar reminder method, a task that is finished, given up or deleted loses its event. */
    fun deleteTaskEvent(context: Context, taskId: Long?) {
        // Any reminder method other than 1 leaves events in place. Unlike writeTaskEvent, this
        // path looks up the calendar without ever creating it.
        if (taskId == null || ReminderMethodStore.getReminderMethod() != 1) return
        runCatching { getCalendarId(context).takeIf { it >= 0 }?.let { deleteEvent(context, it, taskId) } }
            .onFailure { AppLogger.logException(it) }
    }

    /**
     * Example: task 42 in calendar 7 deletes the events whose CALENDAR_ID is "7" and whose
     * _SYNC_ID is "42", matching the string form in which writeTaskEvent stored the id.
     */
    private fun deleteEvent(context: Context, calendarId: Long, taskId: Long) {
        context.contentResolver.delete(
            asSyncAdapter(CalendarContract.Events.CONTENT_URI),
            "${CalendarContract.Events.CALENDAR_ID} = ? AND ${CalendarContract.Events._SYNC_ID} = ?",
            arrayOf(calendarId.toString(), taskId.toString())
        )
    }
}
