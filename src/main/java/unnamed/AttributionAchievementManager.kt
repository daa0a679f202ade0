/*
 * Finishes achievement records of a given type or advances their progress on a background
 * coroutine scope, and queues a notice for each one that is finished. onAchievementEvent runs the
 * check twice: once for the event's type and once for type 208, both with the same value. A
 * SparseBooleanArray, read and written under the instance lock, remembers types whose lookup came
 * back empty, so later checks for those types return before launching. Records are saved
 * asynchronously, so callers return before any save happens.
 */
package unnamed

import android.util.SparseBooleanArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Tracks attribution achievements and updates their progress.
 */
class AttributionAchievementManager {
    object AchievementScopeProvider : (() -> CoroutineScope) {
        override fun invoke(): CoroutineScope {
            return CoroutineScope(Dispatchers.Default + Job())
        }
    }

    /**
     * Built on first getScope call: a Default-dispatcher scope with its own Job, shared by every
     * launch from this instance.
     */
    private val lazyScope: CoroutineScope by lazy(AchievementScopeProvider)

    fun getDataSource(): AchievementService = AchievementServiceImpl.getInstance()
    fun getScope() = lazyScope
    private var completedEvents = SparseBooleanArray(9)

    fun register(achievementManager: AchievementManager) {
        AchievementManager.setHabitListener(this)
    }

    /**
     * Completes every achievement of [type] whose target value is not more than [value]
     * and updates the progress of the others. A type without achievements is skipped from then on.
     */
    fun checkCompleteTimeAchievement(type: Int, value: Int) {
        // Read under the lock because the coroutine writes the array from another thread.
        if (synchronized(this) { completedEvents.get(type, false) }) {
            return
        }
        getScope().launch {
            getDataSource().getAchievementsByType(type)
                .also {
                    if (it.isEmpty()) {
                        // A type is marked only after an empty result, so checks launched before
                        // that still query.
                        synchronized(this@AttributionAchievementManager) { completedEvents.put(type, true) }
                    }
                }
                .apply {
                    for (it in this) {
                        // Example: value 30 with target 30 finishes the record; with target 50 it
                        // stores currentValue 30 and process 30*100/50 = 60.
                        if (value >= it.targetValue) {
                            it.achievementRecord.apply {
                                setToFinishState(value)
                            }.save()
                            showAchievementNotice(it.achievementId)
                        } else {
                            it.achievementRecord.apply {
                                // Progress only moves forward; a smaller value leaves the fields
                                // as they are, but the record is still saved.
                                if (value > currentValue) {
                                    currentValue = value
                                    // Skipping a non-positive target avoids dividing by zero.
                                    if (it.targetValue > 0) {
                                        process = value * 100 / (it.targetValue)
                                    }
                                }
                            }.save()
                        }
                    }
                }
        }
    }

    fun showAchievementNotice(id: Int) {
        // No notice is queued when the info lookup returns null.
        getDataSource().getAchievementInfo(id)?.let {
            AchievementManager.enqueueHint(AchievementNotice(it.title, it.desc))
        }
    }

    fun onAchievementEvent(type: Int, attribution: Int) {
        checkCompleteTimeAchievement(type, attribution)
        checkCompleteTimeAchievement(208, attribution)
    }
}
