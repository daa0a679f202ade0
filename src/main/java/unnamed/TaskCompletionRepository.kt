package unnamed

/**
 * Counts of a category's tasks, to tell whether all of them are done, and of a task's review
 * group (the tasks that share its groupId).
 */
interface TaskCompletionRepository {
    fun getTaskCount(categoryId: Long): Int

    fun getCompletedTaskCount(categoryId: Long): Int

    fun hasRecord(taskId: Long): Boolean

    fun getCompletedTimes(taskId: Long): Int

    fun getTotalTimes(taskId: Long): Int
}
