package unnamed

/** The values that a new task starts with, as the task defaults screen sets them. */
interface DefaultRepository {
    fun getDefaultTaskState(): DefaultTaskState

    fun setUrgency(level: Int)

    fun setDifficulty(level: Int)

    fun setCoin(coin: Long)

    fun setCoinRange(coinRange: Long)

    fun setCoinSubTask(coin: Long)

    /** 0 no deadline, 1 today, 2 tomorrow, 3 the weekend. */
    fun setDeadlineType(type: Int)

    fun setDeadlineTime(hour: Int, minute: Int)

    fun setRepeatFrequency(frequency: Int)
}
