/*
 * Exposes the CategoryRepository singleton through a no-argument function, fetching it again on
 * each call.
 */
package unnamed

object CategoryRepositoryProvider : () -> CategoryRepository {
    override fun invoke() = CategoryRepository.getInstance()
}
