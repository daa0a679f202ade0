/*
 * Handles two condition types in one pass. Type-3 conditions get the total earned tomatoes, and
 * type-9 conditions get the log count of the task named by their relatedId.
 */
package unnamed

import java.lang.ref.SoftReference
import net.galmetec.lifeup.models.achievement.UnlockConditionModel

internal suspend fun UserAchievementManager.NotifyType3ConditionsCoroutine(unlockConditionList: List<UnlockConditionModel>) {
    val tomatoConditions = unlockConditionList.filter { it.conditionType == 3 }
    // Only the type-3 conditions are cached; the type-9 ones are not.
    tomatoCache = SoftReference(tomatoConditions)
    tomatoConditions.forEach { condition ->
        updateConditionValue(counterSource.getTotalEarnedTomatoes(), condition)
    }
    unlockConditionList.filter { it.conditionType == 9 }.forEach { condition ->
        taskRepository.countTaskLogs(condition.relatedId).toInt().run {
            updateConditionValue(this, condition)
        }
    }
}
