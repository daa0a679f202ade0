/*
 * Many alias methods, for Java and Kotlin callers alike, funnel into one private write. They
 * differ only in priority and in whether they take a tag. get and getInstance both return the
 * object itself.
 */
package unnamed

import android.util.Log

/**
 * The app's logger: writes to Android's log under the given tag, or "LifeUp". A Throwable given
 * as the message is written as an error, with its stack trace.
 */
object AppLogger {

    private const val TAG = "LifeUp"

    private fun write(priority: Int, tag: String?, message: Any?) {
        val logTag = tag ?: TAG
        // A Throwable overrides the requested priority, so even v(exception) is written at ERROR.
        if (message is Throwable) {
            Log.println(Log.ERROR, logTag, message.toString() + '\n' + Log.getStackTraceString(message))
        } else {
            // A null message is written as the text "null", since toString on a null Any? gives
            // that.
            Log.println(priority, logTag, message.toString())
        }
    }

    @JvmStatic fun v(message: Any?) = write(Log.VERBOSE, null, message)
    @JvmStatic fun verbose(message: Any?) = write(Log.VERBOSE, null, message)

    @JvmStatic fun d(message: Any?) = write(Log.DEBUG, null, message)
    @JvmStatic fun d(tag: String?, message: Any?) = write(Log.DEBUG, tag, message)
    /**
     * The lambda is invoked on every call, because write never checks a level first; the tag is
     * taken from the owner's class through LogTags.tagOf.
     */
    fun d(owner: Any, message: () -> Any?) = write(Log.DEBUG, LogTags.tagOf(owner.javaClass), message())
    @JvmStatic fun debug(message: Any?) = write(Log.DEBUG, null, message)
    @JvmStatic fun logDebug(message: Any?) = write(Log.DEBUG, null, message)
    @JvmStatic fun log(message: Any?) = write(Log.DEBUG, null, message)
    @JvmStatic fun log(tag: String?, message: Any?) = write(Log.DEBUG, tag, message)

    @JvmStatic fun i(message: Any?) = write(Log.INFO, null, message)
    @JvmStatic fun i(tag: String?, message: Any?) = write(Log.INFO, tag, message)
    @JvmStatic fun info(message: Any?) = write(Log.INFO, null, message)
    @JvmStatic fun info(tag: String?, message: Any?) = write(Log.INFO, tag, message)
    @JvmStatic fun logInfo(tag: String?, message: Any?) = write(Log.INFO, tag, message)
    @JvmStatic fun logMessage(message: Any?) = write(Log.INFO, null, message)

    @JvmStatic fun w(message: Any?) = write(Log.WARN, null, message)
    @JvmStatic fun warn(message: Any?) = write(Log.WARN, null, message)
    @JvmStatic fun warn(tag: String?, message: Any?) = write(Log.WARN, tag, message)

    @JvmStatic fun e(message: Any?) = write(Log.ERROR, null, message)
    @JvmStatic fun error(message: Any?) = write(Log.ERROR, null, message)
    @JvmStatic fun logError(message: Any?) = write(Log.ERROR, null, message)
    @JvmStatic fun logException(message: Any?) = write(Log.ERROR, null, message)
    @JvmStatic fun printStackTrace(message: Any?) = write(Log.ERROR, null, message)

    /** This logger, for callers that fetch it before they write. */
    @JvmStatic fun get(): AppLogger = this

    @JvmStatic fun getInstance(): AppLogger = this

    /**
     * Returns true for every Android priority from VERBOSE (2) to ASSERT (7). It does not consult
     * Log.isLoggable, so isLoggable(Log.DEBUG) is true whatever the device's log settings.
     */
    @JvmStatic fun isLoggable(priority: Int): Boolean = priority in Log.VERBOSE..Log.ASSERT

    @JvmStatic fun isEnabled(priority: Int): Boolean = isLoggable(priority)

    @JvmStatic fun log(priority: Int, tag: String, message: String) = write(priority, tag, message)
}
