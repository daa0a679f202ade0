package unnamed

/** Runs a suspending block; a failure is logged instead of ending the caller's coroutine. */
object CoroutineHelper {
    suspend fun runSuspending(block: suspend () -> kotlin.Unit) {
        runCatching { block() }.onFailure { it.logException() }
    }
}
