package unnamed

/**
 * How a task is finished from the to-do list: whether it is finished at all, and the share of its
 * reward that it gives (a count task finished early gives its counted share, e.g. 3 of 5 is 0.6).
 */
data class FinishTaskOptions(var isFinished: Boolean = false, val countTaskProgress: Float = 1f)
