package unnamed

/** The states a task of the history can be filtered by, each with its task status. */
enum class TaskState(val status: Int) {
    COMPLETED(1),
    GIVE_UP(2),
    OVERDUE(3),
}
