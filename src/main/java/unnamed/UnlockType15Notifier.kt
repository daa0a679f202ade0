/*
 * Reads, from the manager's stats DAO, the stock level for each type 15 condition's related id and
 * the reward count for each type 17 condition, and stores each as that condition's value; other
 * types are ignored.
 */
package unnamed

import net.galmetec.lifeup.models.achievement.UnlockConditionModel

/**
 * 处理条件类型 15 与 17。
 */
internal object UnlockType15Notifier {
    suspend fun notify(
        unlockConditionList: List<UnlockConditionModel>,
        manager: UserAchievementManager,
    ) {
        unlockConditionList.filter { it.conditionType == 15 }.forEach { condition ->
            val remainCount = manager.statsDao.getStockLevel(condition.relatedId)
            manager.updateConditionValue(remainCount, condition)
        }
        unlockConditionList.filter { it.conditionType == 17 }.forEach { condition ->
            val count = manager.statsDao.getRewardCount(condition.relatedId)
            manager.updateConditionValue(count, condition)
        }
    }
}
