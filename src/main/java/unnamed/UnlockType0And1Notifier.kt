/*
 * Splits the incoming unlock conditions by type and caches the type 0 and type 1 sublists on the
 * manager as soft references, even when they are empty. Each type 0 condition gets its subtask
 * count, and each type 1 condition gets a streak check against its related task.
 */
package unnamed

import java.lang.ref.SoftReference
import net.galmetec.lifeup.models.achievement.UnlockConditionModel

/**
 * 处理条件类型 0 与 1，并缓存各自的条件列表。
 */
internal object UnlockType0And1Notifier {
    suspend fun notify(
        unlockConditionList: List<UnlockConditionModel>,
        manager: UserAchievementManager,
    ) {
        val multiTimesCompleteConditionList =
            unlockConditionList.filter { it.conditionType == 0 }
        manager.lootCache = SoftReference(multiTimesCompleteConditionList)
        multiTimesCompleteConditionList.forEach { condition ->
            val completeCounts = manager.taskRepository.countSubTasks(condition.relatedId)
            manager.updateConditionValue(completeCounts, condition)
        }

        val acquirableList = unlockConditionList.filter { it.conditionType == 1 }
        manager.coinCache = SoftReference(acquirableList)
        acquirableList.forEach { condition ->
            // 找不到对应任务时跳过该条件
            val task = manager.taskRepository.getTaskById(condition.relatedId) ?: return@forEach
            // A task found with a null id is still checked, under id 0.
            manager.checkStreakCondition(task.id ?: 0L, condition)
        }
    }
}
