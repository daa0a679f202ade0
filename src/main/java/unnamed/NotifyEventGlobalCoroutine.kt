package unnamed

import kotlinx.coroutines.withTimeout

class NotifyEventGlobalCoroutine(
    private val type: UserAchievementManager.EventType,
    private val manager: UserAchievementManager,
    private val value: Int?
) {
    suspend fun run() {
        AppLogger.info("notifyEventGlobal in thread ${Thread.currentThread().id}")
        val timeOut = TimeUtils.delayTime(10)
        // The achievement check is cancelled when it runs longer than the 10 seconds of timeOut.
        withTimeout(timeOut) { AchievementTypeCoroutine(type, manager, value).run() }
    }
}
