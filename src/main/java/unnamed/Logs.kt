package unnamed

/** Short logging calls of the coroutine view models, on the app's log. */
fun logd(message: String) = AppLogger.d(message)

fun loge(message: String) = AppLogger.e(message)

fun Throwable.describeString(): String = "${javaClass.simpleName}: $message"

fun Throwable.logException() = AppLogger.error(this)

/** A message built only when it is written, at the level's priority. */
inline fun logMessage(level: LogLevel, message: () -> String) = AppLogger.log(level.priority, "LifeUp", message())
