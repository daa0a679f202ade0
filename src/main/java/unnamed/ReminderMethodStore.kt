package unnamed

/** How task reminders reach the user: 0 the app's own notification (quick add), 1 the system calendar. */
object ReminderMethodStore {
    private const val KEY = "reminderMethod"

    fun getReminderMethod(): Int = Prefs.get().getInt(KEY, 0)

    fun useQuickAddReminder() = Prefs.get().edit().putInt(KEY, 0).apply()

    fun useSystemCalendarReminder() = Prefs.get().edit().putInt(KEY, 1).apply()
}
