package unnamed

/** How many of a set of achievements are unlocked ([current]) out of how many there are ([maximum]). */
data class AchievementProgress(val current: Int, val maximum: Int)
