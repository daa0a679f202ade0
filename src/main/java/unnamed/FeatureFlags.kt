package unnamed

/** Stand-in for the membership unlock flag; nothing unlocks it here. */
object FeatureFlags {
    @JvmStatic fun isEnabled() = false
}
