package unnamed

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.base.Result

object CalendarReminderUtilsKt {
    const val CALENDARS_URI = "content://com.android.calendar/calendars"
    /**
     * Column indexes must follow the order of CalendarReminderUtils.CALENDARS_PROJECTION, because
     * the cursor is read by position.
     */
    const val COLUMN_ID = 0
    const val COLUMN_ACCOUNT_NAME = 1
    const val COLUMN_ACCOUNT_TYPE = 2
    const val COLUMN_OWNER_ACCOUNT = 3

    /**
     * Runs the lookup on the IO dispatcher. When no matching calendar exists, it reports success
     * without calling delete.
     */
    suspend fun deleteTheAccount(context: Context): Result<Any> {
        val id = withContext(Dispatchers.IO) {
            getCalendarId(context)
        }
        if (id >= 0) {
            return runCatching {
                // The delete is limited to calendars whose account name matches, so other
                // calendars on the device are left alone.
                val selection = "((${CalendarContract.Calendars.ACCOUNT_NAME} = ?))"
                val selectionArgs = arrayOf(CalendarReminderUtils.CALENDARS_ACCOUNT_NAME)
                val uri: Uri = Uri.parse(CALENDARS_URI)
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
     * Returns the id of the first calendar whose account name matches, or -1 when the cursor is
     * null, nothing matches, or the query throws.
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
            cursor?.use {
                // On an empty cursor, isAfterLast is true, so the loop body never runs.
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
}
