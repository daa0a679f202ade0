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
}
