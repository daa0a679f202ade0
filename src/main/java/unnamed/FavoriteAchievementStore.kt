package unnamed

/** The ids of the achievements the user marked as favorites, kept in the settings. */
class FavoriteAchievementStore private constructor() {

    companion object {
        private val store by lazy { FavoriteAchievementStore() }

        @JvmStatic
        fun getInstance(): FavoriteAchievementStore = store
    }

    fun isFavorite(achievementId: Long?): Boolean =
        achievementId != null &&
            AppPrefs.getSettingsPrefs().getStringSet("favoriteAchievementIds", emptySet())!!.contains(achievementId.toString())
}
