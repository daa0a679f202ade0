package unnamed

import java.lang.ref.SoftReference
import net.galmetec.lifeup.models.achievement.UnlockConditionModel

internal suspend fun UserAchievementManager.NotifyType7ConditionsCoroutine(unlockConditionList: List<UnlockConditionModel>) {
    // 获取要更新的成就数据
    val likeConditions = unlockConditionList.filter { it.conditionType == 7 }
    likeCache = SoftReference(likeConditions)
    // base (the savings balance) is read once; the coin total is re-read for each condition.
    val base = statsDao.getLastRecordId()
    likeConditions.forEach { condition ->
        // 两项计数之和，负数按 0 计
        (maxOf(0, statsDao.getMaxRecordId().toInt()) +
                maxOf(0, base.toInt())).also {
                    // Example: current -3 and base 5 give 5.
                    updateConditionValue(it, condition)
                }
    }
}
