package unnamed

class NotifyEventGlobalCoroutine(
    private val type: UserAchievementManager.EventType,
    private val manager: UserAchievementManager,
    private val value: Int?
) {
    suspend fun run() {
        AppLogger.info("notifyEventGlobal in thread ${Thread.currentThread().id}")
        val timeOut = TimeUtils.delayTime(10)
        // The achievement check starts only after the delay TimeUtils derives from 10.
        CoroutineTimer.delay(timeOut, AchievementTypeCoroutine(type, manager, value))
    }
}
