package sg

import unnamed.AppLogger

/** A log priority as the sinks receive it. */
class LogEntry(val priority: Int)

/** Where log lines go. */
interface LogSink {
    fun isLoggable(level: LogEntry): Boolean

    fun log(level: LogEntry, tag: String, message: String)
}

/** The log sinks: the app's logger. */
object LogRouter {
    @JvmField
    val sinks: List<LogSink> = listOf(object : LogSink {
        override fun isLoggable(level: LogEntry) = AppLogger.isLoggable(level.priority)

        override fun log(level: LogEntry, tag: String, message: String) = AppLogger.log(level.priority, tag, message)
    })

    @JvmStatic
    fun hasSinks() = sinks.isNotEmpty()
}
