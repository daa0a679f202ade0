package unnamed

/** The user's switches that the task screens read. */
object UserSettings {
    fun isSyncEnabled(): Boolean = Prefs.get().getBoolean("isSyncEnabled", false)
}
