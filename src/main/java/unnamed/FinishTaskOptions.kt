package unnamed

/**
 * How a task is finished from the to-do list: isFinished holds the finish dialog's postpone choice
 * (PostponeDialogAction; the count dialog sets it), which nothing reads while a finish makes no next
 * repetition, and the share of its reward that it gives (a count task finished early gives its
 * counted share, e.g. 3 of 5 is 0.6).
 */
data class FinishTaskOptions(var isFinished: Boolean = false, val countTaskProgress: Float = 1f)
