package unnamed

/** Hands out AchCategoryRepository as InjectUtils's UserAchRepository. */
object UserAchRepositoryProvider {
    fun get(): UserAchRepository = AchCategoryRepository
}
