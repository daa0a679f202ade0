/*
 * Presents the lab switches through NotificationSettings. The getter reads a snapshot of all
 * switches into a LabState, and each setter writes one lab flag.
 */
package unnamed

/** The lab's switches as stored in the app's preferences (FeatureFlags2, the smart lists' settings). */
object LabRepository : NotificationSettings {
    @JvmStatic
    fun getInstance(): NotificationSettings = this

    /**
     * The smart lists' switches come from the reminder settings.
     */
    private val lists get() = ReminderSettingsImpl

    /**
     * The lab switch, three feature flags and the icon-set preference, with ListFlags built from
     * the reminder settings' sound, daily, weekly, monthly and vibrate values.
     */
    override fun getSettingsLogger() = LabState(
        LabSettings.isLabEnabled(),
        FeatureFlags2.isCompactModeEnabled(),
        FeatureFlags2.isFeelingsEnabled(),
        FeatureFlags2.isPomodoroEnabled(),
        Prefs.get().getBoolean("newIconSet", false),
        LabState.ListFlags(
            lists.isSoundEnabled(),
            lists.isRemindEnabled(ReminderSettings.ReminderType.TYPE_DAILY),
            lists.isRemindEnabled(ReminderSettings.ReminderType.TYPE_WEEKLY),
            lists.isRemindEnabled(ReminderSettings.ReminderType.TYPE_MONTHLY),
            lists.isVibrateEnabled()
        )
    )

    override fun isPushEnabled() = LabSettings.isLabEnabled()

    /**
     * Stores the compact-mode flag.
     */
    override fun setVibrateEnabled(z: Boolean) = FeatureFlags2.setCompactModeEnabled(z)

    /**
     * Stores the pomodoro flag.
     */
    override fun setSoundEnabled(z: Boolean) = FeatureFlags2.setPomodoroEnabled(z)

    /**
     * Written under the "newIconSet" key, which the getter reads with a default of false.
     */
    override fun setBadgeEnabled(z: Boolean) = AppSettingsHolder.IconSettings.update(z, "newIconSet")

    /**
     * Stores the feelings flag.
     */
    override fun setLightEnabled(z: Boolean) = FeatureFlags2.setFeelingsEnabled(z)
}
