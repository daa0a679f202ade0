package unnamed

import android.util.Log

/** A log message's level, with the Android log priority that it is written at. */
enum class LogLevel(val priority: Int) {
    DEBUG(Log.DEBUG),
    ERROR(Log.ERROR)
}
