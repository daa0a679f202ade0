package logger

import unnamed.AppLogger

/** Writes the message that [message] builds to the app's debug log. */
inline fun lf(message: () -> String) {
    AppLogger.d(message())
}
