package unnamed

/** The lab entry's red dot in the settings: shown until the user opens the lab once. */
object LabHints {
    val instance get() = this

    fun shouldShowDot() = !Prefs.get().getBoolean("labDotSeen", false)

    fun markDotSeen() = Prefs.get().edit().putBoolean("labDotSeen", true).apply()
}
