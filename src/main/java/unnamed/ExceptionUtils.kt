package unnamed

/** An exception as a log line: its class, message and stack trace. */
object ExceptionUtils {
    fun describe(throwable: Throwable): String = throwable.stackTraceToString()
}
