/*
 * Sets each type-12 condition's value to the item number of its relatedId from statsDao, passing
 * it to updateConditionValue for saving and completion checks.
 */
package unnamed

import net.galmetec.lifeup.models.achievement.UnlockConditionModel

suspend fun UserAchievementManager.conditionTypeTwelveRefresh(unlockConditionList: List<UnlockConditionModel>) {
    val filteredList = mutableListOf<UnlockConditionModel>()
    // Filter the conditions to be handled
    unlockConditionList.forEach { unlockCondition ->
        if (unlockCondition.conditionType == 12) {
            filteredList.add(unlockCondition)
        }
    }

    // Check conditions
    filteredList.forEach {
        val streak = statsDao.getItemNumber(it.relatedId)
        // Each call takes the manager's mutex, so the conditions are processed one after another.
        updateConditionValue(streak, it)
    }
}
