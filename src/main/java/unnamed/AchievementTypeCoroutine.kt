/*
 * Routes one achievement event to the check that matches its type. run first reads the uncompleted
 * conditions, taking them from manager.unlockCache when that yields a list and querying
 * manager.achievementRepository otherwise. It then runs the matching notifier object or manager
 * method inside withContext(manager.scope) and suspends until that returns. Event types without a
 * branch fall to the empty else and check nothing. Only the COIN_ADDED_IN_A_DAY and LIKE_COUNT
 * branches read the optional value.
 */
package unnamed

import kotlinx.coroutines.withContext
import net.galmetec.lifeup.ui.mvp.me.MeFragment

/**
 * Holds the event type, the manager that owns the caches, repository and handlers, and the
 * optional number that came with the event; all three are fixed at construction, so each instance
 * checks one event.
 */
class AchievementTypeCoroutine(
    private val type: UserAchievementManager.EventType,
    private val manager: UserAchievementManager,
    private val value: Int?
) {
    /**
     * Every branch follows the same two steps, load then dispatch, so a new event type needs its
     * own branch here before any check runs for it.
     */
    suspend fun run() {
        when (type) {
            UserAchievementManager.EventType.COMPLETE_TASK -> {
                // Because of the Elvis operator, a null cache, or a cache whose get() returns
                // null, falls through to the repository query; a cached empty list is used as it
                // is and does not trigger the query.
                val conditionsList = manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                // Only this branch returns early on an empty list; every other branch passes an
                // empty list on to its handler.
                if (conditionsList.isEmpty()) {
                    return
                }
                // withContext suspends run until the notifier finishes, so a caller that waits on
                // run waits for the whole check and not just the lookup.
                withContext(manager.scope){
                    UnlockType0And1Notifier.notify(conditionsList, manager)
                }
            }
            UserAchievementManager.EventType.USED -> {
                val conditionsList = manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){

                    manager.conditionTypeElevenRefresh(conditionsList)
                }
            }
            UserAchievementManager.EventType.OPEN_LOOT_BOX -> {
                val conditionsList = manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    manager.conditionTypeTwelveRefresh(conditionsList)
                }
            }
            UserAchievementManager.EventType.FOCUS_TASK -> {
                val conditionsList = manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    UnlockType18Notifier.notify(conditionsList, manager)
                }
            }
            UserAchievementManager.EventType.GOT_ITEM -> {
                val conditionsList = manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    UnlockType15Notifier.notify(conditionsList, manager)
                }
            }
            UserAchievementManager.EventType.SYNTHESIS -> {
                val conditionsList = manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    manager.conditionTypeSixteenRefresh(conditionsList)
                }
            }
            UserAchievementManager.EventType.LIFE_LEVEL -> {
                val conditionsList = manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    manager.conditionTypeFourteenRefresh(conditionsList)
                }
            }
            UserAchievementManager.EventType.PURCHASE -> {
                val conditionsList = manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    manager.NotifyType10ConditionsCoroutine(conditionsList)
                }
            }
            UserAchievementManager.EventType.COIN_ADDED_IN_A_DAY -> {
                val conditionsList = manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    // value goes through as received and may be null; unlike the LIKE_COUNT
                    // branch, no fallback number is filled in here.
                    manager.NotifyType8ConditionsCoroutine(conditionsList, value)
                }
            }
            UserAchievementManager.EventType.CURRENT_COIN -> {
                val conditionsList = manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    manager.NotifyType7ConditionsCoroutine(conditionsList)
                }
            }
            UserAchievementManager.EventType.KEEP_STREAK -> {
                val conditionsList = manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    manager.NotifyType6ConditionsCoroutine(conditionsList)
                }
            }
            UserAchievementManager.EventType.LIKE_COUNT -> {
                // A missing value falls back to MeFragment.cachedLikeCount, so the handler
                // always gets a number.
                val like = value ?: MeFragment.cachedLikeCount
                val conditionsList =manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    manager.NotifyType5ConditionsCoroutine(conditionsList, like)
                }
            }
            UserAchievementManager.EventType.USING_DAY -> {
                val conditionsList =manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    manager.NotifyType4ConditionsCoroutine(conditionsList)
                }
            }
            UserAchievementManager.EventType.TOMATO -> {
                val conditionsList =manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    manager.NotifyType3ConditionsCoroutine(conditionsList)
                }
            }
            UserAchievementManager.EventType.LEVEL -> {
                // Like COMPLETE_TASK, this branch hands the list and the manager itself to a
                // notifier object rather than calling a manager method.
                val conditionsList =manager.unlockCache?.get() ?: manager.achievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    UnlockType2And13Notifier.notify(conditionsList, manager)
                }
            }
            else -> {
                // don't check
            }
        }
    }
}
