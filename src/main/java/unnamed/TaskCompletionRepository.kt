package unnamed

/** Counts of a category's tasks, to tell whether all of them are done, and of a task's sub-tasks. */
interface TaskCompletionRepository {
    fun getTaskCount(categoryId: Long): Int

    fun getCompletedTaskCount(categoryId: Long): Int

    fun hasSubTasks(taskId: Long): Boolean

    fun getCompletedCount(taskId: Long): Int

    fun getTotalCount(taskId: Long): Int
}
