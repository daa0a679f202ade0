package unnamed

/** An unlocked achievement's title and description, queued by AchievementManager.enqueueHint to be shown. */
data class AchievementNotice(val title: String, val desc: String)
