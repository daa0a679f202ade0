package unnamed

/**
 * The community achievements' listener: an event's count is checked against the targets of the
 * achievements of its event type, as the attribution achievements are.
 */
class GoalAchievementTracker {
    private val tracker = AttributionAchievementManager()

    fun register(achievementManager: AchievementManager) {
        AchievementManager.setGoalListener(this)
    }

    fun onAchievementEvent(type: Int, count: Int) {
        tracker.checkCompleteTimeAchievement(type, count)
    }
}
