/*
 * Works out the start and end of the chosen day, asks the task service how many tasks fall in that
 * span for the current task, and shows the date with that count, like "date (n)", in the
 * selected-date view. It must run in a coroutine.
 */
package net.galmetec.lifeup.ui.deprecated

import android.widget.TextView
import java.util.Calendar
import net.galmetec.lifeup.R
import unnamed.TimeUtils as DateFormatter
import unnamed.DateUtils3
import unnamed.DateFormatHelper as LocaleFormats

internal class DateRangeTextUpdater(
    private val dateCopy: Calendar,
    private val activity: ToDoItemDetailActivity
) {
    suspend fun update() {
        // This changes the calendar that was passed in, not a copy, so the caller sees the change.
        DateUtils3.startOfDay(dateCopy)
        // Read before adjustDeadline moves the calendar to the day's end. Reordering these steps would make both bounds
        // equal.
        val startMillis: Long = dateCopy.timeInMillis

        DateUtils3.adjustDeadline(dateCopy)
        // The day is read again after the adjustment, so the shown date comes from the adjusted
        // calendar.
        val endMillis: Long = dateCopy.timeInMillis

        val tvSelectedDate: TextView = activity.findViewById(R.id.tv_selected_date)

        tvSelectedDate.text = StringBuilder().apply {
            append(
                DateFormatter.format(
                    LocaleFormats.getInstance().getDateOnlyFormat(),
                    dateCopy.time
                )
            )
            append(" (")
            append(
                activity.todoService.countTasksInPeriod(
                    activity.taskModel?.id!!,
                    startMillis,
                    endMillis
                )
            )
            append(')')
        }.toString()
    }
}
