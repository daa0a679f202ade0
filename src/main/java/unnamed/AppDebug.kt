package unnamed

import net.galmetec.lifeup.BuildConfig

/** Whether this is a debug build, where logged errors are thrown again. */
object AppDebug {
    @JvmStatic
    fun isDebugMode(): Boolean = BuildConfig.DEBUG

    /** Whether a debug build still marks what it sends as sent from a normal build: nothing turns that on. */
    @JvmStatic
    fun isDebugSuppressed(): Boolean = false

    /** Notes that a debug checkpoint was passed: only written to the log. */
    @JvmStatic
    fun record(code: Int) {
        android.util.Log.d("AppDebug", "record $code")
    }
}
