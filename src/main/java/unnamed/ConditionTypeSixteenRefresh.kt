/*
 * Sets each type-16 condition's value to the owned count of its relatedId from statsDao, through
 * updateConditionValue, which saves progress or finishes the condition.
 */
package unnamed

import net.galmetec.lifeup.models.achievement.UnlockConditionModel

suspend fun UserAchievementManager.conditionTypeSixteenRefresh(unlockConditionList: List<UnlockConditionModel>) {
    val filteredList = mutableListOf<UnlockConditionModel>()
    // Filter the conditions to be handled
    unlockConditionList.forEach { unlockCondition ->
        if (unlockCondition.conditionType == 16) {
            filteredList.add(unlockCondition)
        }
    }

    // Check conditions
    filteredList.forEach {
        // An empty input, or one with no type-16 entries, leads to no reads or saves.
        val streak = statsDao.getOwnedCount(it.relatedId)
        updateConditionValue(streak, it)
    }
}
