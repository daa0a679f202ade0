package unnamed

import kotlinx.coroutines.withContext
import net.galmetec.lifeup.ui.mvp.me.MeFragment

class AchievementTypeCoroutine(
    private val type: UserAchievementManager.EventType,
    private val manager: UserAchievementManager,
    private val value: Int?
) {
    /**
     * Each branch picks the condition list and hands it to the handler for its event type inside
     * manager.scope.
     */
    suspend fun run() {
        when (type) {
            UserAchievementManager.EventType.COMPLETE_TASK -> {
                // A cached list is used while the soft reference still holds it. If the reference
                // is null or cleared, uncompleted conditions are loaded from the repository
                // instead.
                val conditionsList = manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                // Only this branch stops early when no conditions are left; the other branches
                // build their handler even for an empty list.
                if (conditionsList.isEmpty()) {
                    return
                }
                // The handler is built with manager.scope as its coroutine context, so it runs
                // there rather than in the caller's context.
                withContext(manager.scope){
                    ConditionTypeElevenRefresh(conditionsList, manager)
                }
            }
            UserAchievementManager.EventType.USED -> {
                val conditionsList = manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){

                    ConditionTypeTwelveRefresh(conditionsList,manager)
                }
            }
            UserAchievementManager.EventType.OPEN_LOOT_BOX -> {
                val conditionsList = manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    UnlockType0And1Notifier(conditionsList,manager)
                }
            }
            UserAchievementManager.EventType.FOCUS_TASK -> {
                val conditionsList = manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    UnlockType18Notifier(conditionsList, manager)
                }
            }
            UserAchievementManager.EventType.GOT_ITEM -> {
                val conditionsList = manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    UnlockType15Notifier(conditionsList, manager)
                }
            }
            UserAchievementManager.EventType.SYNTHESIS -> {
                val conditionsList = manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    ConditionTypeSixteenRefresh(conditionsList, manager)
                }
            }
            UserAchievementManager.EventType.LIFE_LEVEL -> {
                val conditionsList = manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    ConditionTypeFourteenRefresh(conditionsList, manager)
                }
            }
            UserAchievementManager.EventType.PURCHASE -> {
                val conditionsList = manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    NotifyType10ConditionsCoroutine(conditionsList, manager)
                }
            }
            UserAchievementManager.EventType.COIN_ADDED_IN_A_DAY -> {
                val conditionsList = manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    // Only this branch and LIKE_COUNT pass the event value on; here it may still
                    // be null.
                    NotifyType8ConditionsCoroutine(conditionsList,manager,value)
                }
            }
            UserAchievementManager.EventType.CURRENT_COIN -> {
                val conditionsList = manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    NotifyType7ConditionsCoroutine(conditionsList, manager)
                }
            }
            UserAchievementManager.EventType.KEEP_STREAK -> {
                val conditionsList = manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    NotifyType6ConditionsCoroutine(conditionsList, manager)
                }
            }
            UserAchievementManager.EventType.LIKE_COUNT -> {
                // A missing value falls back to MeFragment.defaultLikeCount(), so the handler
                // always gets a number.
                val like = value ?: MeFragment.defaultLikeCount()
                val conditionsList =manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    NotifyType5ConditionsCoroutine(conditionsList, manager, like)
                }
            }
            UserAchievementManager.EventType.USING_DAY -> {
                val conditionsList =manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    NotifyType4ConditionsCoroutine(conditionsList,manager)
                }
            }
            UserAchievementManager.EventType.TOMATO -> {
                val conditionsList =manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    NotifyType3ConditionsCoroutine(conditionsList, manager)
                }
            }
            UserAchievementManager.EventType.LEVEL -> {
                val conditionsList =manager.softRefAllList?.get() ?: manager.userAchievementRepository.getAllUncompletedCondition()
                withContext(manager.scope){
                    UnlockType2And13Notifier(conditionsList, manager)
                }
            }
            else -> {
                // don't check
            }
        }
    }
}
