package unnamed

import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.models.UserAchCategoryModel
import net.galmetec.lifeup.models.UserAchievementModel
import java.util.Date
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

    /** The categories that are not deleted, in the user's order. */
    fun getAllCategories(): List<UserAchCategoryModel> =
        LitePal.where("isDelete = ?", "0").order("orderInCategory asc").find(UserAchCategoryModel::class.java)

    /** How many achievements the category holds. */
    fun getItemCount(categoryId: Long): Int =
        LitePal.where("categoryId = ? and isDelete = ?", categoryId.toString(), "0").count(UserAchievementModel::class.java)

    /** How many of the category's achievements are unlocked (status 1). */
    fun getUnlockedCount(categoryId: Long): Int =
        LitePal.where("categoryId = ? and isDelete = ? and achievementStatus = ?", categoryId.toString(), "0", "1")
            .count(UserAchievementModel::class.java)

    /** Whether the user achievement with this id is unlocked. */
    fun isUnlocked(id: Long): Boolean =
        LitePal.find(UserAchievementModel::class.java, id)?.achievementStatus == 1

    /** Marks the category deleted; false when there is no such category. */
    fun deleteCategory(id: Long): Boolean {
        val category = LitePal.find(UserAchCategoryModel::class.java, id) ?: return false
        category.isDelete = true
        return category.save()
    }

    fun insertCategory(category: UserAchCategoryModel): Boolean = category.save()

    /** Gives the category its new name, icon and description. */
    fun updateCategory(id: Long, category: UserAchCategoryModel): Boolean {
        val stored = findCategoryById(id) ?: return false
        stored.categoryName = category.categoryName
        stored.icon = category.icon
        stored.description = category.description
        stored.updateTime = Date()
        return stored.save()
    }

    fun findCategoryById(id: Long): UserAchCategoryModel? = LitePal.find(UserAchCategoryModel::class.java, id)
}
