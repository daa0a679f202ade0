/*
 * Sets each type 18 condition's value to the number of elements in the task detail fetched for its
 * related id; other types are untouched and nothing is cached.
 */
package unnamed

import net.galmetec.lifeup.models.achievement.UnlockConditionModel

/**
 * 处理条件类型 18，逐条件调用 [UserAchievementManager.updateConditionValue]。
 */
internal object UnlockType18Notifier {
    suspend fun notify(
        unlockConditionList: List<UnlockConditionModel>,
        manager: UserAchievementManager,
    ) {
        unlockConditionList.filter { it.conditionType == 18 }.forEach { condition ->
            manager.updateConditionValue(
                manager.taskRepository.getTaskDetail(condition.relatedId).count(),
                condition,
            )
        }
    }
}
