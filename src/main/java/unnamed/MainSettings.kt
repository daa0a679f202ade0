package unnamed

import android.content.SharedPreferences

/**
 * The main screen's stored flags (its red dots, the backup hint's and the update check's times) in
 * the app's preferences. Writes between beginEdit and commitEdit are stored together, or dropped
 * by cancelEdit.
 */
object MainSettings {
    val preferences: SharedPreferences
        get() = Prefs.get()

    private var editor: SharedPreferences.Editor? = null
    private var commitNow = false

    @Synchronized
    private fun write(change: (SharedPreferences.Editor) -> kotlin.Unit) {
        val target = editor ?: preferences.edit()
        change(target)
        if (target !== editor) target.apply()
    }

    /** Starts a group of writes; commitNow stores the group synchronously when it is committed. */
    @Synchronized
    fun beginEdit(commitNow: Boolean) {
        editor = preferences.edit()
        this.commitNow = commitNow
    }

    @Synchronized
    fun commitEdit() {
        val target = editor ?: return
        if (commitNow) target.commit() else target.apply()
        editor = null
    }

    @Synchronized
    fun cancelEdit() {
        editor = null
    }

    var updateCheckTimestamp: Long
        get() = preferences.getLong("updateCheckTimestamp", 0L)
        set(value) = write { it.putLong("updateCheckTimestamp", value) }

    var lastBackupHintTime: Long
        get() = preferences.getLong("lastBackupHintTime", 0L)
        set(value) = write { it.putLong("lastBackupHintTime", value) }

    /** The settings' backup row's dot, where the settings pages keep it. */
    var showBackupDot: Boolean
        get() = HintSettings.hasBackupDot()
        set(value) = HintSettings.setBackupDot(value)

    var showSettingsDot: Boolean
        get() = preferences.getBoolean("showSettingsDot", false)
        set(value) = write { it.putBoolean("showSettingsDot", value) }

    /** The about dot as AppPreferences keeps it. */
    var showAboutDot: Boolean
        get() = AppPreferences.INSTANCE.showAboutDot()
        set(value) = AppPreferences.INSTANCE.setAboutDot(value)

    var showHelpDot: Boolean
        get() = preferences.getBoolean("showHelpDot", false)
        set(value) = write { it.putBoolean("showHelpDot", value) }

    /** The backup hint's "don't show again". */
    fun setBackupHintHidden(hidden: Boolean) = write { it.putBoolean("backupHintHidden", hidden) }

    var statisticsViewed: Boolean
        get() = preferences.getBoolean("statisticsViewed", false)
        set(value) = write { it.putBoolean("statisticsViewed", value) }
}

/** Whether a backup runs by itself (the automatic local backup of the backup screen). */
object BackupSettings {
    fun isAutoBackupEnabled(): Boolean = ServiceLocator.provideAppPreferences().isEnableAutoLocalBackup()
}

/** When the user last saw each information entry ("time_<id>"). */
object InformationSettings {
    val preferences: SharedPreferences
        get() = AppUtils.getAppContext().getSharedPreferences("information", android.content.Context.MODE_PRIVATE)
}
