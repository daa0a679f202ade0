package unnamed

/** The compatibility entry's red dot in the settings: shown until the user dismisses it for good. */
object CompatibilityHints {
    val instance get() = this

    fun shouldShowDot() = Prefs.get().getBoolean("showCompatibilityDot", true)

    fun setDotEnabled(enabled: Boolean) = Prefs.get().edit().putBoolean("showCompatibilityDot", enabled).apply()
}
