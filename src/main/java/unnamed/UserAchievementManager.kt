package unnamed

import java.lang.ref.SoftReference
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.galmetec.lifeup.application.ActivityManager
import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.models.achievement.UnlockConditionModel

class UserAchievementManager {
    /**
     * Each cache is held softly, so the garbage collector may drop its list under memory pressure.
     * Readers must handle get() returning null.
     */
    var unlockCache: SoftReference<List<UnlockConditionModel>>? = null
    var purchaseCache: SoftReference<List<UnlockConditionModel>>? = null
    var levelCache: SoftReference<List<UnlockConditionModel>>? = null
    var tomatoCache: SoftReference<List<UnlockConditionModel>>? = null
    var lootCache: SoftReference<List<UnlockConditionModel>>? = null
    var synthesisCache: SoftReference<List<UnlockConditionModel>>? = null
    var useCache: SoftReference<List<UnlockConditionModel>>? = null
    var likeCache: SoftReference<List<UnlockConditionModel>>? = null
    var streakCache: SoftReference<List<UnlockConditionModel>>? = null
    var coinCache: SoftReference<List<UnlockConditionModel>>? = null

    /**
     * AchievementManager is the singleton of the manager, so assign the listener to the manager as a observer.
     */
    fun register(achievementManager: AchievementManager) {
        AchievementManager.setUnlockListener(this)
    }

    /**
     * Update achievement progress upon changing of target condition.
     */
    suspend fun refreshAchievementProgress(
            unlockCondition: UnlockConditionModel?,
            userAchievement: UserAchievementModel,
            complete: Boolean
    ) {
        // An achievement without an id is never refreshed, because its conditions are looked up by
        // that id.
        val achievementId = userAchievement.id ?: return

        // Aggregate all conditions
        var bComplete = true
        var bPartialComplete = false
        var achievementProgress = 0
        val unlockConditionList = unlockConditionDao.findConditionsByAchievementId(achievementId)
        unlockConditionList.forEach { condition ->
            // Check if any has complete
            if (condition.progress >= 100) {
                bPartialComplete = true
            }

            // Check if any does not complete
            if (bComplete && condition.progress < 100) {
                bComplete = false
            }

            // Sum up everything
            achievementProgress += condition.progress
        }

        // All complete, forced or any condition complete: finish the achievement and pop up ui
        if (bComplete || complete || bPartialComplete) {
            userAchievement?.setToAutoFinishState()
            userAchievement?.save()

            // Show success notification
            AppLogger.info("content = ${userAchievement?.content}")
            AchievementManager.enqueueHint(AchievementNotice("", userAchievement.content))
            ActivityManager.notifyMainActivityCheckAchievement()
        } else { // Not complete
            // Save the updated achievement progress
            userAchievement?.apply {
                // This guard keeps the division safe, though an empty list already took the finish
                // branch above.
                if (unlockConditionList.isNotEmpty()) {
                    // Integer average rounded down. For example, progresses 40, 30 and 10 sum to
                    // 80, and 80 / 3 saves 26.
                    progress = achievementProgress / unlockConditionList.size
                }
                save()
            }
        }
    }

    /**
     * Update the streak condition and make sure the UserAchievementModel is refreshed.
     */
    suspend fun checkStreakCondition(
            lastUnlockTime: Long,
            unlockCondition: UnlockConditionModel
    ) {
        val streak = taskRepository.countCompletedSubTasks(lastUnlockTime)
        // A negative count leaves the condition unchanged.
        if (streak < 0) return

        updateConditionValue(streak, unlockCondition)
    }

    /**
     * Clear all available soft reference caches
     */
    fun clearCaches() {
        // clear() only empties each reference. The fields keep their SoftReference objects, whose
        // get() returns null until a new reference is assigned.
        unlockCache?.clear()
        purchaseCache?.clear()
        levelCache?.clear()
        tomatoCache?.clear()
        lootCache?.clear()
        synthesisCache?.clear()
        useCache?.clear()
        likeCache?.clear()
        streakCache?.clear()
        coinCache?.clear()
    }

    /**
     * Update the condition and check the completion of conditions
     */
    suspend fun completeCondition(
            unlockCondition: UnlockConditionModel?,
            userAchievement: UserAchievementModel
    ) {
        markConditionFinished(unlockCondition, userAchievement)
    }

    val unlockConditionDao = ServiceLocator.unlockConditionDao
    val taskRepository = ServiceLocator.taskRepository
    val achievementRepository = ServiceLocator.achievementRepository
    val statsDao = StatsDaoProvider.getInstance()
    val eventLogger = ServiceLocator.attributeService
    val counterSource = TomatoRepositoryImpl.getRepository()
    val scope: CoroutineName = CoroutineName("userAchievement")
    private val mutex = Mutex()

    enum class EventType {
        COMPLETE_TASK,
        TOMATO,
        USING_DAY,
        LIKE_COUNT,
        KEEP_STREAK,
        CURRENT_COIN,
        COIN_ADDED_IN_A_DAY,
        LEVEL,
        PURCHASE,
        USED,
        OPEN_LOOT_BOX,
        LIFE_LEVEL,
        SYNTHESIS,
        GOT_ITEM,
        FOCUS_TASK
    }

    fun notifyEvent(event: EventType, modelID: Long?, direction: Int?) {
        direction?.let {
            // A negative direction drops the event. A null direction is still dispatched.
            if (it < 0) return
        }

        launchNotifyEvent(event, direction)
    }

    fun launchNotifyEvent(event: EventType, direction: Int?) {
        // This runs asynchronously on the IO dispatcher, so notifyEvent returns before any
        // condition is updated.
        GlobalScope.launch(scope + Dispatchers.IO) { NotifyEventGlobalCoroutine(event, this@UserAchievementManager, direction).run() }
    }


    suspend fun markConditionFinished(
            unlockCondition: UnlockConditionModel?,
            userAchievementModel: UserAchievementModel
    ) {
        // A null condition skips the save, but the achievement is still refreshed with complete =
        // true and so is finished.
        unlockCondition?.apply {
            setToFinishState()
            save()
        }

        refreshAchievementProgress(unlockCondition, userAchievementModel, true)
    }

    /**
     * Exclusive lock when handling progress as async function
     */
    suspend fun updateConditionValue(
            currentValue: Int,
            unlockCondition: UnlockConditionModel
    ) = mutex.withLock {
        // Conditions whose user achievement cannot be found are ignored.
        val userAchievement =
                unlockConditionDao.findUserAchievementById(unlockCondition.userAchievementId)
                        ?: return@withLock

        // Don't refresh the value if the achievement has been deleted
        if (userAchievement.isDelete) return@withLock

        // Update progress and value
        if (currentValue < unlockCondition.targetValues) {
            unlockCondition?.apply {
                this.currentValue = currentValue

                // A target of zero or less skips the division, and progress keeps its previous
                // value.
                if (targetValues > 0) {
                    // Whole-number percentage. For example, 3 of a target of 8 stores 3 * 100 / 8
                    // = 37.
                    progress = this.currentValue * 100 / targetValues
                }

                save()
            }

            refreshAchievementProgress(unlockCondition, userAchievement, false)
        } else if (currentValue >= unlockCondition.targetValues) {
            // Reaching or passing the target empties the unlock cache before the condition is
            // marked finished.
            unlockCache?.clear()
            completeCondition(unlockCondition, userAchievement)
        }
    }
}
