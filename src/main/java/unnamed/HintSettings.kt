package unnamed

/**
 * The guides' "shown" flags that the settings' "show the guides again" clears, and the backup
 * entry's red dot (the key the settings page's older copy keeps it under).
 */
object HintSettings {
    val instance get() = this

    fun setPomodoroHint(shown: Boolean) = Prefs.getPomodoroPrefs().edit().putBoolean("isShowPomodoroGuide", shown).apply()

    fun setWorldHint(shown: Boolean) = Prefs.get().edit().putBoolean("isShowWorldGuide", shown).apply()

    fun setPedometerHint(shown: Boolean) = Prefs.get().edit().putBoolean("isShowPedometerGuide", shown).apply()

    fun setLootBoxHint(shown: Boolean) = Prefs.get().edit().putBoolean("isShowLootBoxGuide", shown).apply()

    fun hasBackupDot() = FeatureFlags2.getStatusPrefs().getBoolean("shouldShowBackupDotView", false)

    fun setBackupDot(show: Boolean) = FeatureFlags2.getStatusPrefs().edit().putBoolean("shouldShowBackupDotView", show).apply()
}
