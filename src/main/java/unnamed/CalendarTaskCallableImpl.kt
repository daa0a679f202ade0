/*
 * Answers the calendar route with an intent for CalendarActivity and reads none of the link's
 * parameters; the new-task flag lets a non-activity context start it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import net.galmetec.lifeup.mvp.ui.activity.CalendarActivity

/** lifeup://api/calendar: opens the calendar of tasks. */
class CalendarTaskCallableImpl : SchemeCallable {
    override val path = "calendar"

    override suspend fun getResult(context: Context, param: CallParam): Intent? =
        Intent(context, CalendarActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
