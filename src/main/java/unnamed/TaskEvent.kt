package unnamed

/** What the add-task screen asks its view model to do. */
sealed class TaskEvent {
    /** Reward on each of `times` completions: makes the task a count task. */
    data class Reward(val times: Int) : TaskEvent()
}
