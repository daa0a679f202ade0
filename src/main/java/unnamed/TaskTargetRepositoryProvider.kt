/*
 * Exposes the TaskTargetRepository singleton through a no-argument function, fetching it again on
 * each call.
 */
package unnamed

object TaskTargetRepositoryProvider : () -> TaskTargetRepository {
    override fun invoke() = TaskTargetRepository.getInstance()
}
