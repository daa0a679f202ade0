package unnamed

/**
 * The task defaults: levels 1-4, the coin reward (base and random range, or [isSpecialCoin] when
 * coins are calculated automatically), a sub-task's coins, the deadline day type and time, and the
 * repeat frequency in days.
 */
data class DefaultTaskState(
    val urgency: Int,
    val difficulty: Int,
    val coin: Long,
    val coinRange: Long,
    val isSpecialCoin: Boolean,
    val coinSubTask: Long,
    val deadlineType: Int,
    val deadlineTime: DeadlineTime,
    val repeatFrequency: Int
)

/** A time of day for the default deadline. */
data class DeadlineTime(val hour: Int, val minute: Int)
