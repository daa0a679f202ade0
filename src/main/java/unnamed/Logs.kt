package unnamed

/** Short logging calls of the coroutine view models, on the app's log. */
fun logd(message: String) = AppLogger.d(message)

fun loge(message: String) = AppLogger.e(message)

fun Throwable.describeString(): String = "${javaClass.simpleName}: $message"

fun Throwable.logException() = AppLogger.error(this)
