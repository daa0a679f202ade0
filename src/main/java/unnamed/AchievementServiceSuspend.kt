package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// AchievementService is a Java interface, so Kotlin sees its suspending members only with the
// continuation as a last parameter. This is the suspend form that its Kotlin callers call.

suspend fun AchievementService.syncAchievements(): Any? =
    suspendCoroutineUninterceptedOrReturn { syncAchievements(it) }
