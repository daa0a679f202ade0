/*
 * Sets every type-6 unlock condition to the current streak from UsageStreakTracker, and keeps the
 * filtered list in useCache.
 */
package unnamed

import java.lang.ref.SoftReference
import net.galmetec.lifeup.models.achievement.UnlockConditionModel

internal suspend fun UserAchievementManager.NotifyType6ConditionsCoroutine(unlockConditionList: List<UnlockConditionModel>) {
    // 获取要更新的成就数据
    val useConditions = unlockConditionList.filter { it.conditionType == 6 }
    useCache = SoftReference(useConditions)

    useConditions.forEach { condition ->
        val times = UsageStreakTracker.getInstance().currentStreak
        // Type 4 reads usingDays from the same tracker, while this type reads currentStreak.
        updateConditionValue(times, condition)
    }
}
