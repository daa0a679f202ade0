/*
 * Function object returning RepositoryProvider's task completion repository when invoked.
 */
package unnamed

object DefaultTaskCompletionRepositoryProvider : () -> TaskCompletionRepository {
    override fun invoke(): TaskCompletionRepository =
        RepositoryProvider.taskCompletionRepository
}
