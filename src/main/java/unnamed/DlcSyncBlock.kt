package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Asks billing for the bought add-ons again, in the background (MeFragment's renewal). */
class DlcSyncBlock(completion: Continuation<*>?) : suspend CoroutineScope.() -> kotlin.Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DlcPurchaseRepository.updatePurchaseEntries()
    }
}
