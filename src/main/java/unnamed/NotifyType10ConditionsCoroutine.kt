/*
 * Updates each type-10 unlock condition with the stored use count of its relatedId, using one
 * query per condition.
 */
package unnamed

import net.galmetec.lifeup.models.achievement.UnlockConditionModel

internal suspend fun UserAchievementManager.NotifyType10ConditionsCoroutine(unlockConditionList: List<UnlockConditionModel>) {
    // 获取要更新的成就数据
    unlockConditionList.filter { it.conditionType == 10 }.forEach { condition ->
        val currentValue = statsDao.getUseCount(condition.relatedId)
        // If no condition has type 10, nothing is queried or written.
        updateConditionValue(currentValue, condition)
    }
}
