/*
 * Feeds each type-11 condition the item quota for its relatedId, read from statsDao, through
 * updateConditionValue, which saves its progress or finishes it.
 */
package unnamed

import net.galmetec.lifeup.models.achievement.UnlockConditionModel

suspend fun UserAchievementManager.conditionTypeElevenRefresh(unlockConditionList: List<UnlockConditionModel>) {
    val filteredList = mutableListOf<UnlockConditionModel>()
    // Filter the conditions to be handled
    unlockConditionList.forEach { unlockCondition ->
        if (unlockCondition.conditionType == 11) {
            filteredList.add(unlockCondition)
        }
    }

    // Check conditions
    filteredList.forEach {
        // Queried once per condition, in list order.
        val streak = statsDao.getItemQuota(it.relatedId)
        updateConditionValue(streak, it)
    }
}
