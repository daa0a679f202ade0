package unnamed

/** Which user achievements have unlock conditions, so that their list row shows their progress (UserAchDetailAdapter). */
class FavoriteAchievementStore private constructor() {

    companion object {
        private val store by lazy { FavoriteAchievementStore() }

        @JvmStatic
        fun getInstance(): FavoriteAchievementStore = store
    }

    fun isFavorite(achievementId: Long?): Boolean =
        achievementId != null && UnlockConditionDao.findConditionsByAchievementId(achievementId).isNotEmpty()
}
