package unnamed

/** Hands out AchievementServiceImpl.getInstance() as InjectUtils's AchievementService. */
object AchievementServiceProvider {
    fun get(): AchievementService = AchievementServiceImpl.getInstance()
}
