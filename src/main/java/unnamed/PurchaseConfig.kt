package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Whether a members-only choice first asks the billing service for the purchases again (billing
 * is a stand-in here that answers unpaid, see DlcPurchaseRepository).
 */
object PurchaseConfig {
    @JvmStatic fun isCheckEnabled(): Boolean = true
}

/** Asks for the add-on purchases again, as the coroutine that Java callers launch. */
class DlcPurchaseRefreshJob(completion: Continuation<*>?) : Function2<CoroutineScope, Continuation<in kotlin.Unit>, Any?> {
    private val refresh: suspend () -> kotlin.Unit = { DlcPurchaseRepository.verify() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, continuation: Continuation<in kotlin.Unit>): Any? =
        (refresh as Function1<Continuation<in kotlin.Unit>, Any?>).invoke(continuation)
}
