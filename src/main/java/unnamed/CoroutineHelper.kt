package unnamed

import kotlin.coroutines.cancellation.CancellationException

/** Runs a suspending block; a failure is logged instead of ending the caller's coroutine. */
object CoroutineHelper {
    suspend fun runSuspending(block: suspend () -> kotlin.Unit) {
        runCatching { block() }.onFailure {
            if (it is CancellationException) throw it
            it.logException()
        }
    }
}
