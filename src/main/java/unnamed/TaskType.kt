package unnamed

/** A plain task, or a count task that is done after targetTimes completions. */
sealed class TaskType {
    object Default : TaskType()
    data class Count(val targetTimes: Int) : TaskType()
}
