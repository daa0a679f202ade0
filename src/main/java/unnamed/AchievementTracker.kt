/*
 * Marks achievements finished as updates arrive and queues a notice for each newly finished one.
 * register stores this tracker in the static AchievementManager.pomodoroListener and does not use
 * its argument. onAchievementUpdated ignores the value and unlocks by index.
 */
package unnamed

class AchievementTracker {
    /**
     * Caches only records found already finished. An index outside 0..17 throws.
     */
    private var finishedFlags: Array<Boolean> = Array(18) { false }

    fun register(achievementManager: AchievementManager) {
        AchievementManager.pomodoroListener = this
    }

    fun onAchievementUpdated(index: Int, value: Int) {
        unlockAchievement(index)
    }

    private fun checkIndex(index: Int): Int {
        return index
    }

    fun getAchievementService(): AchievementService {
        return AchievementServiceImpl.getInstance()
    }

    private fun unlockAchievement(index: Int) {
        checkIndex(index)
        if (finishedFlags[index]) {
            return
        }

        val record = getAchievementService().getAchievementRecord2(index)
        val alreadyFinished = record.hasFinished
        if (alreadyFinished) {
            finishedFlags[index] = true
            return
        }

        // A newly finished record does not set the cache, so a repeat update reloads it once
        // before caching it.
        record.setToFinishState()
        record.save()
        notifyUnlocked(index)
    }

    private fun notifyUnlocked(index: Int) {
        val info = getAchievementService().getAchievementInfo(index)
        if (info != null) {
            AchievementManager.enqueueHint(AchievementNotice(info.title, info.desc))
        }
    }
}
