package unnamed

/**
 * One-time hints: each key's block runs while the key is true in the preferences (its default) and
 * sets it false, as MainActivityViewModel does with "keyHideModuleHint"; the settings' "show the
 * guides again" sets the keys true.
 */
object HintManager {
    @JvmStatic
    fun runOnce(key: String, block: () -> kotlin.Unit) {
        val prefs = Prefs.get()
        if (!prefs.getBoolean(key, true)) return
        prefs.edit().putBoolean(key, false).apply()
        block()
    }

    /**
     * Runs the block while the key's hint was not shown yet. onOtherUse marks the key here; without
     * it the hint's own screen marks it (markShown) when the user closes it.
     */
    fun showOnce(key: String, onOtherUse: Boolean, block: () -> kotlin.Unit) {
        if (!Prefs.get().getBoolean(key, true)) return
        if (onOtherUse) markShown(key)
        block()
    }

    fun markShown(key: String) = Prefs.get().edit().putBoolean(key, false).apply()
}
