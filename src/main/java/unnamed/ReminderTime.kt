package unnamed

import java.util.Date

/** When a task reminds; a null time means no reminder. */
data class ReminderTime(val time: Date?)
