/*
 * Wraps a UserAchievementModel with a favorite flag, read once from FavoriteAchievementStore at
 * construction, and a mutable selected flag.
 */
package unnamed

import net.galmetec.lifeup.models.UserAchievementModel

/**
 * Stores extra information about [UserAchievementModel].
 */
class UserAchievementWrapper(
    userAchDetailModel: UserAchievementModel
) {
    val userAchievement = userAchDetailModel
    /**
     * Java callers see isFavorite() and isSelected() instead of getters.
     */
    @get:JvmName("isFavorite")
    val favorite: Boolean = FavoriteAchievementStore.getInstance().isFavorite(userAchievement.id)
    @get:JvmName("isSelected")
    var selected: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Exact class match, so subclass instances never compare equal.
        if (UserAchievementWrapper::class.java != other?.javaClass) return false

        other as UserAchievementWrapper

        // Favorite is left out of equality and hash.
        if (userAchievement != other.userAchievement) return false
        return selected == other.selected
    }

    override fun hashCode(): Int {
        return userAchievement.hashCode() * 31 + selected.hashCode()
    }
}
