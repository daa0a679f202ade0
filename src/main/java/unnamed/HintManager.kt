package unnamed

/** One-time hints: each key's block runs the first time only, remembered in the preferences. */
object HintManager {
    private const val PREFIX = "hintShown_"

    @JvmStatic
    fun runOnce(key: String, block: () -> kotlin.Unit) {
        val prefs = Prefs.get()
        if (prefs.getBoolean(PREFIX + key, false)) return
        prefs.edit().putBoolean(PREFIX + key, true).apply()
        block()
    }

    /**
     * Runs the block while the key's hint was not shown yet. onOtherUse marks the key here; without
     * it the hint's own screen marks it (markShown) when the user closes it.
     */
    fun showOnce(key: String, onOtherUse: Boolean, block: () -> kotlin.Unit) {
        if (Prefs.get().getBoolean(PREFIX + key, false)) return
        if (onOtherUse) markShown(key)
        block()
    }

    fun markShown(key: String) = Prefs.get().edit().putBoolean(PREFIX + key, true).apply()
}
