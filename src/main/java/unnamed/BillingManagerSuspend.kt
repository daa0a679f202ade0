package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The suspend form, for Kotlin callers, of BillingManager's continuation-taking call. */
suspend fun BillingManager.queryPurchases(): kotlin.Unit =
    suspendCoroutineUninterceptedOrReturn { queryPurchases(it) }
