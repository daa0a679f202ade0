package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// FeelingsDao is a Java interface, so Kotlin sees its suspending members only with the
// continuation as a last parameter. This is the suspend form that its Kotlin callers call.

suspend fun FeelingsDao.hasFeelings(): Boolean =
    suspendCoroutineUninterceptedOrReturn { hasFeelings(it) }
