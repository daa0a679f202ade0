/*
 * Pushes the caller's count unchanged into every type-5 unlock condition, and keeps the filtered
 * list in synthesisCache.
 */
package unnamed

import java.lang.ref.SoftReference
import net.galmetec.lifeup.models.achievement.UnlockConditionModel

internal suspend fun UserAchievementManager.NotifyType5ConditionsCoroutine(
    unlockConditionList: List<UnlockConditionModel>,
    count: Int,
) {
    // 获取要更新的成就数据
    val updatedConditions = unlockConditionList.filter { it.conditionType == 5 }
    synthesisCache = SoftReference(updatedConditions)
    // Each condition gets the same count; nothing is looked up here.
    updatedConditions.forEach { condition ->
        updateConditionValue(count, condition)
    }
}
