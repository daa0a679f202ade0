/*
 * Sets each type-14 condition's value to the current life level from eventLogger and saves it
 * through updateConditionValue.
 */
package unnamed

import net.galmetec.lifeup.models.achievement.UnlockConditionModel

suspend fun UserAchievementManager.conditionTypeFourteenRefresh(unlockConditionList: List<UnlockConditionModel>) {
    val filteredList = mutableListOf<UnlockConditionModel>()
    // Filter the conditions to be handled
    unlockConditionList.forEach { unlockCondition ->
        if (unlockCondition.conditionType == 14) {
            filteredList.add(unlockCondition)
        }
    }

    // Check conditions
    filteredList.forEach {
        // The level does not depend on the condition, yet it is fetched again on every iteration.
        val level = eventLogger.getLifeLevel()
        updateConditionValue(level, it)
    }
}
