package unnamed

/**
 * The smart lists' settings that the lab screen switches: smart lists at all, each list type, the
 * list of all tasks (grouped by list), and whether hidden lists are offered.
 */
object ReminderSettingsImpl : ReminderSettings {
    private fun get(key: String) = Prefs.get().getBoolean(key, false)

    private fun set(key: String, value: Boolean) = Prefs.get().edit().putBoolean(key, value).apply()

    override fun isRemindEnabled() = get("enableSmartList")

    override fun setRemindEnabled(isRemindEnabled: Boolean) = set("enableSmartList", isRemindEnabled)

    override fun setRemindEnabled(type: ReminderSettings.ReminderType, isRemindEnabled: Boolean) =
        set("enableSmartList_${type.type}", isRemindEnabled)

    override fun isRemindEnabled(type: ReminderSettings.ReminderType) = get("enableSmartList_${type.type}")

    override fun setSoundEnabled(isSoundEnabled: Boolean) = set("enableSmartList_all", isSoundEnabled)

    override fun isSoundEnabled() = get("enableSmartList_all")

    override fun isShowAllCategory() = get("isShowAllCategory")

    override fun setVibrateEnabled(isGroupByList: Boolean) = set("enableGroupByList", isGroupByList)

    override fun isVibrateEnabled() = get("enableGroupByList")
}
