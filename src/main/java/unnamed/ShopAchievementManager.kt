/*
 * Turns achievement events into saved achievement records. onAchievementEvent sends event 305 with
 * its value to a progress check that runs on an IO coroutine. Every other event id goes to a
 * direct completion on the caller's thread. A SparseBooleanArray, locked by synchronizing on
 * itself, caches ids that need no more work, so later events return early. A completion saves the
 * record and queues a notice with the achievement's title and description.
 */
package unnamed

import android.util.SparseBooleanArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ShopAchievementManager {
    private val scope by lazy { CoroutineScope(Dispatchers.IO + Job()) }
    /**
     * Keys are achievement ids for direct completions and event ids for progress checks. The
     * capacity of 6 only sets the initial size.
     */
    private var finishedAchievements = SparseBooleanArray(6)

    protected open val achievementRepository: AchievementService
        get() = AchievementServiceImpl.getInstance()
    /**
     * Returns the id unchanged, so the cache key and the record lookup both use the raw event id.
     */
    protected fun normalizeId(id: Int): Int = id

    open fun register(achievementManager: AchievementManager) {
        AchievementManager.setSkillListener(this)
    }

    private fun showAchievementNotification(id: Int) {
        val achievementInfo = achievementRepository.getAchievementInfo(id)
        if (achievementInfo != null) {
            AchievementManager.enqueueHint(
                AchievementNotice(achievementInfo.title, achievementInfo.desc)
            )
        }
    }

    private fun completeAchievement(id: Int) {
        val achievementId = normalizeId(id)
        // The cache is checked first, so an id already known as finished skips the repository
        // lookup.
        if (synchronized(finishedAchievements) { finishedAchievements.get(achievementId, false) }) {
            return
        }

        val achievementRecord = achievementRepository.getAchievementRecord2(achievementId)
        if (achievementRecord.hasFinished) {
            // Already finished: remember it so it is skipped next time
            synchronized(finishedAchievements) { finishedAchievements.put(achievementId, true) }
            return
        }
        // The id is not cached here, so the next event for it loads the record again, finds it
        // finished and caches it then.
        achievementRecord.setToFinishState()
        achievementRecord.save()
        showAchievementNotification(achievementId)
    }

    protected fun checkCompleteTimeAchievement(eventId: Int, value: Int) {
        // The check runs on the caller's thread, so a cached event id launches no coroutine.
        if (synchronized(finishedAchievements) { finishedAchievements.get(eventId, false) }) {
            return
        }

        scope.launch {
            var list = achievementRepository.getAchievementsByType(eventId)
            if (list.isEmpty()) {
                // An event type with no achievements is cached, so later events of that type do no
                // work.
                synchronized(finishedAchievements) { finishedAchievements.put(eventId, true) }
                return@launch
            }

            for (achievement in list) {
                if (value >= achievement.targetValue) {
                    val achievementRecord = achievement.achievementRecord
                    achievementRecord.setToFinishState(value)
                    achievementRecord.save()
                    showAchievementNotification(achievement.achievementId)
                } else {
                    val record = achievement.achievementRecord
                    if (value > record.currentValue) {
                        record.currentValue = value
                        if (achievement.targetValue > 0) {
                            // Progress is an integer percent rounded down: value 3 with target 8
                            // gives 300 / 8 = 37. The guard skips the division when the target is
                            // zero or below.
                            record.process = value * 100 / achievement.targetValue
                        }
                    }
                    // The record is saved even when the value did not rise above its current
                    // value.
                    record.save()
                }
            }
        }
    }

    open fun onAchievementEvent(eventId: Int, num: Int) {
        // Event 305 carries a progress value; other events complete their achievement directly
        if (eventId == 305) {
            checkCompleteTimeAchievement(305, num)
        } else {
            completeAchievement(eventId)
        }
    }
}
