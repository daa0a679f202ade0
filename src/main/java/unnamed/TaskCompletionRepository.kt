package unnamed

/** Counts of a category's tasks, to tell whether all of them are done. */
interface TaskCompletionRepository {
    fun getTaskCount(categoryId: Long): Int

    fun getCompletedTaskCount(categoryId: Long): Int
}
