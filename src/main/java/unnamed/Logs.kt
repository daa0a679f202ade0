package unnamed

/** Short logging calls of the coroutine view models, on the app's log. */
fun logd(message: String) = AppLogger.d(message)

fun loge(message: String) = AppLogger.e(message)

fun Throwable.describeString(): String = "${javaClass.simpleName}: $message"

fun Throwable.logException() = AppLogger.error(this)

/** A verbose message, built only when it is written. */
inline fun logAll(message: () -> String) = AppLogger.verbose(message())

/** Runs [block] off the main thread (list diffs). */
suspend fun <T> switchContext(block: suspend kotlinx.coroutines.CoroutineScope.() -> T): T =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default, block)

/** A message built only when it is written, at the level's priority. */
inline fun logMessage(level: LogLevel, message: () -> String) = AppLogger.log(level.priority, "LifeUp", message())
