package unnamed

/** Stand-in for the membership unlock flag; nothing unlocks it here. */
object FeatureFlags {
    @JvmStatic fun isEnabled() = false

    /** The same flag, asked with the caller's fallback (TeamListFragment); still unpaid here. */
    @JvmStatic fun isEnabled(fallback: Boolean) = isEnabled()

    /** Whether the leaderboard shows its points-detail button (BoardFragment): the same flag, off here. */
    @JvmStatic fun isDetailVisible() = isEnabled()

    /** Whether the achievements module is on; it is part of the free app, so always. */
    fun isAchievementEnabled() = true

    /** Whether the lab screen opens (LabActivity); the settings offer it in this build. */
    @JvmStatic fun isLabEnabled() = true

    /** Whether the lab has features the user has not seen yet: until the settings' lab entry is opened. */
    fun hasLabUpdate() = LabHints.shouldShowDot()

    /** Whether the user keeps the default persona; no other can be picked in this build. */
    fun isDefaultPersona(context: android.content.Context) = true

    fun isDlcPageAvailable() = BuildFlavor.isDlcSupported()

    /** The information list's edit page is not offered. */
    fun isEditPageAvailable() = false
}
