/*
 * Sets every type-4 unlock condition to the usage-day count from the shared UsageStreakTracker,
 * and keeps the filtered list in lootCache.
 */
package unnamed

import java.lang.ref.SoftReference
import net.galmetec.lifeup.models.achievement.UnlockConditionModel

internal suspend fun UserAchievementManager.NotifyType4ConditionsCoroutine(unlockConditionList: List<UnlockConditionModel>) {
    // 获取要更新的成就数据
    val lootConditions = unlockConditionList.filter { it.conditionType == 4 }
    lootCache = SoftReference(lootConditions)
    lootConditions.forEach { condition ->
        val times = UsageStreakTracker.getInstance().usingDays
        // usingDays is read again for each condition.
        updateConditionValue(times, condition)
    }
}
