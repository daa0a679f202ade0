package unnamed

/** Hands out the task counts' repository, the task service. */
object RepositoryProvider {
    fun getInstance(): TaskCompletionRepository = ToDoServiceImpl.getInstance()
}
