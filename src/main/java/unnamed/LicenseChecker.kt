package unnamed

/**
 * Stand-in for the licence server of the global (Play) add-on page, over DlcLicense: the server is
 * not rebuilt, so the check always refuses and no licence is kept for offline use.
 */
object LicenseChecker {
    fun isLicensed(): Boolean = DlcLicense.isVerified()

    fun isOfflineMode(): Boolean = false

    /** The page asks the licence server again once its last answer is old. */
    fun isOnlineCheckEnabled(): Boolean = true
}

/** When the licence server was last asked. */
object LicenseCache {
    private const val KEY = "license_checked_at"

    fun lastCheckedAt(): Long = Prefs.get().getLong(KEY, 0L)

    fun setLastCheckedAt(time: Long) = Prefs.get().edit().putLong(KEY, time).apply()
}

/** Asks the licence server again (it refuses) and keeps the time of its answer. */
fun refreshLicenseStatus(): Boolean {
    LicenseCache.setLastCheckedAt(System.currentTimeMillis())
    return LicenseChecker.isLicensed()
}

/**
 * The build as the licence and trial checks see it: a released one. A debug build would pass them,
 * and they stay in force here (this build's BuildConfig.DEBUG is set for its own logging).
 */
object Environment {
    fun isDebugBuild(): Boolean = false
}
