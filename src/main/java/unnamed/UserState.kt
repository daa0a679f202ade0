package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Stand-in for the sign-in service's account state. No account signs in here, so no guest, trial,
 * blocked or expired state lifts the membership checks.
 */
object UserState {
    @JvmStatic fun isGuest() = false
    @JvmStatic fun isTrial() = false
    @JvmStatic fun isBlocked() = false
    @JvmStatic fun isExpired() = false
}

/** When the membership was last asked for again. */
enum class PromptTimer {
    Default;

    private var last = 0L
    fun lastTime() = last
    fun markNow() { last = System.currentTimeMillis() }
}

/** Stand-in for the membership refresh from the sign-in service: it only marks the time it ran. */
class RefreshMembership(completion: Continuation<*>?) : Function2<CoroutineScope, Continuation<in kotlin.Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<in kotlin.Unit>): Any? {
        PromptTimer.Default.markNow()
        return kotlin.Unit
    }
}
