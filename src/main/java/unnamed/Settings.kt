package unnamed

/** Switches of the level list. */
object Settings {
    /** The level list's header switch (off until switched on). */
    var levelVisible: Boolean
        get() = Prefs.get().getBoolean("levelVisible", false)
        set(value) = Prefs.get().edit().putBoolean("levelVisible", value).apply()
}
