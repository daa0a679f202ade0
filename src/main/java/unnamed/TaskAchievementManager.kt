/*
 * Marks achievements finished in response to event codes and queues a notice for each one it
 * finishes. Codes 108 and 109 go to a progress check, which compares a time value against each
 * achievement of that type on a main-thread coroutine. Every other code finishes the achievement
 * with the same id right away. finishedIds remembers ids known to be done, so repeat events skip
 * lookups. register installs this object as AchievementManager's taskListener.
 */
package unnamed

import android.util.SparseBooleanArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TaskAchievementManager {

    /**
     * Fetched from getInstance on every access.
     */
    val achievementDao: AchievementService
        get() = AchievementServiceImpl.getInstance()

    /**
     * 已完成的成就
     */
    private var finishedIds = SparseBooleanArray(10)


    private val scope by lazy {
        CoroutineScope(Dispatchers.Main + Job())
    }

    private fun notifyAchievement(achievementId: Int) {
        val achievement = achievementDao.getAchievementInfo(achievementId)
        if (achievement != null) {
            AchievementManager.enqueueHint(AchievementNotice(achievement.title, achievement.desc))
        }
    }

    fun onEventTriggered(eventType: Int, value: Int) {
        when (eventType) {
            108 -> {
                checkCompleteTimeAchievement(108, value)
            }

            109 -> {
                checkCompleteTimeAchievement(
                    109,
                    value
                )
            }

            else -> {
                finishAchievement(eventType)
            }
        }
    }

    private fun finishAchievement(achievementId: Int) {
        val finalId = normalizeId(achievementId)
        // A record that was already finished is only cached, not announced again. A record
        // finished here is saved and announced but not cached. The next event reads it, sees it
        // finished and caches it then.
        if (finishedIds.get(finalId, false)) {
            return
        }
        val record = achievementDao.getAchievementRecord2(finalId)
        if (record.hasFinished) {
            finishedIds.put(finalId, true)
            return
        }
        record.setToFinishState()
        record.save()
        notifyAchievement(finalId)
    }


    /**
     * Returns the id unchanged.
     */
    private fun normalizeId(id: Int): Int {
        return id
    }


    /**
     * 检查耗时类的成就
     */
    private fun checkCompleteTimeAchievement(id: Int, timeSpent: Int) {
        // The type is cached as done only when it has no achievements; otherwise every event
        // launches a new check.
        if (finishedIds.get(id, false)) {
            return
        }
        scope.launch {
            val achievements = achievementDao.getAchievementsByType(id)
            if (achievements.isEmpty()) {
                finishedIds.put(id, true)
                return@launch
            }

            achievements.forEach { a ->
                if (timeSpent >= a.targetValue) {
                    val record = a.achievementRecord
                    record.setToFinishState(timeSpent)
                    record.save()
                    notifyAchievement(a.achievementId)
                } else {
                    val finalRecord = a.achievementRecord
                    if (timeSpent > finalRecord.currentValue) {
                        finalRecord.currentValue = timeSpent
                        if (a.targetValue > 0) {
                            finalRecord.process = timeSpent * 100 / a.targetValue
                        }
                    }
                    finalRecord.save()
                }
            }
        }
    }

    fun register(achievementManager: AchievementManager) {
        // Installs this instance as AchievementManager's static taskListener.
        AchievementManager.taskListener = this
    }
}
