package unnamed

import java.lang.ref.SoftReference
import net.galmetec.lifeup.models.achievement.UnlockConditionModel

internal suspend fun UserAchievementManager.NotifyType8ConditionsCoroutine(
    unlockConditionList: List<UnlockConditionModel>,
    value: Int?,
) {
    // 获取要更新的成就数据
    val streakConditions = unlockConditionList.filter { it.conditionType == 8 }
    streakCache = SoftReference(streakConditions)
    // A non-null value overrides the stored count; null falls back to today's net coins, queried per
    // condition.
    streakConditions.forEach { condition ->
        val state = value ?: statsDao.getTotalCoinNumber().toInt()
        updateConditionValue(
            state,
            condition
        )
    }
}
