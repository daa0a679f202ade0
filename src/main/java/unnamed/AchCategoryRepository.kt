package unnamed

import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.models.UserAchCategoryModel
import org.litepal.LitePal

/**
 * The user's achievement categories. The built-in achievements are listed among them as the one
 * category of type USER_ACHIEVEMENT_TYPE_SYS.
 */
object AchCategoryRepository : UserAchRepository {
    /** Adds the built-in achievements' category when the database has none. */
    fun refreshInventory() {
        val type = UserAchCategoryModel.USER_ACHIEVEMENT_TYPE_SYS
        if (LitePal.where("categoryType = ?", type.toString()).count(UserAchCategoryModel::class.java) > 0) return
        val name = LifeUpApplication.lifeUpApplication.getString(R.string.default_name_system_achievements)
        UserAchCategoryModel(name).apply { categoryType = type }.save()
    }
}
