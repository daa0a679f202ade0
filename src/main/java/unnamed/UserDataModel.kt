package unnamed

/**
 * A task's completions for its detail (CountCompleteTimesDelayedCoroutine): today, this week, this
 * month, this year and in all, over its repetitions, and the times a count task still needs.
 */
data class UserDataModel(
    val todayTimes: Int,
    val weekTimes: Int,
    val monthTimes: Int,
    val yearTimes: Int,
    val totalTimes: Int,
    val pendingCount: Int,
)
