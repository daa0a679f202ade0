package unnamed

import java.io.IOException

/** Sorts the errors that a request ends with. */
object ErrorUtils {
    /** True when the request could not reach the server (no network, timeout, refused). */
    @JvmStatic
    fun isNetworkError(e: Throwable): Boolean = e is IOException
}
