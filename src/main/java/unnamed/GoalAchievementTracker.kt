package unnamed

import kotlinx.coroutines.launch

/**
 * The community achievements' listener: a tiered event's count is checked against the targets of
 * the achievements of its event type, as the attribution achievements are; any other event
 * finishes the one achievement of that id.
 */
class GoalAchievementTracker {
    private val tracker = AttributionAchievementManager()

    fun register(achievementManager: AchievementManager) {
        AchievementManager.setGoalListener(this)
    }

    fun onAchievementEvent(type: Int, count: Int) {
        // Only 405 and 406 are event types shared by tiers; a like (402) or a follow (403) is an id.
        if (type == 405 || type == 406) {
            tracker.checkCompleteTimeAchievement(type, count)
            return
        }
        tracker.getScope().launch {
            val record = tracker.getDataSource().getAchievementRecord2(type)
            if (!record.hasFinished) {
                record.setToFinishState(count)
                record.save()
                tracker.showAchievementNotice(type)
            }
        }
    }
}
