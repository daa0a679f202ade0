package unnamed

import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.models.UserAchCategoryModel
import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.models.UserAchievementRewardModel
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.achievement.UnlockConditionModel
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

    /** The category's achievements that are not deleted, in the user's order. */
    fun getAchievementsByCategoryId(categoryId: Long): List<UserAchievementModel> =
        LitePal.where("categoryId = ? and isDelete = ?", categoryId.toString(), "0").order("orderInCategory asc")
            .find(UserAchievementModel::class.java)

    /** The achievement menu's delete: marks the achievement deleted; false when there is no such achievement. */
    fun deleteAchievementById(id: Long): Boolean {
        val item = findById(id) ?: return false
        item.isDelete = true
        return updateAchievement(item)
    }

    fun updateAchievement(item: UserAchievementModel): Boolean {
        item.updateTime = Date()
        return item.save()
    }

    /**
     * The list's unlock button (UserAchDetailListFragment.startUnlockAchievement through its view
     * model) calls this: the achievement is unlocked and its reward paid once (coins, EXP to its
     * skills, the reward item). False when the reward was already claimed.
     */
    fun unlockAchievement(item: UserAchievementModel): Boolean {
        if (item.isGotReward) return false
        if (item.achievementStatus != 1) item.setToAutoFinishState()
        item.isGotReward = true
        if (!updateAchievement(item)) return false
        val title = LifeUpApplication.lifeUpApplication.getString(R.string.achievement_unlocked) + "「" + item.content + "」"
        val coin = item.rewardCoin ?: 0L
        if (coin > 0) ShopServiceImpl.getInstance().increaseCoinNumber(coin, title, 7, item.id)
        val skills = item.getExtraInfo().expInfo?.skills.orEmpty()
        if (item.expReward != 0 && skills.isNotEmpty()) {
            AttributeServiceImpl.getInstance().addSkillsExp(true, skills, item.expReward, title, 2, item.id)
        }
        item.id?.let { getRewardModel(it) }?.let { ShopServiceImpl.getInstance().applyAchievementReward(it, it.amount) }
        return true
    }

    fun deleteAchievementMultiply(items: List<UserAchievementModel>) {
        items.forEach {
            it.isDelete = true
            updateAchievement(it)
        }
    }

    /** Where a new achievement goes in its category: after the ones it holds. */
    fun getCategoryOrder(categoryId: Long): Int = getItemCount(categoryId)

    fun findById(id: Long): UserAchievementModel? = getById(id)

    fun getRewardModel(achievementId: Long): UserAchievementRewardModel? =
        LitePal.where("userAchievementId = ?", achievementId.toString()).findFirst(UserAchievementRewardModel::class.java)

    /** Saves a new achievement with its unlock conditions and item reward, all or none. */
    fun saveAchievement(
        model: UserAchievementModel,
        unlockConditions: List<UnlockConditionModel>,
        rewards: UserAchievementRewardModel?
    ): Boolean {
        return LitePal.runInTransaction {
            val id = if (model.save()) model.id else null
            id != null && saveConditionsAndReward(id, unlockConditions, rewards)
        }
    }

    /** Gives the achievement its edited fields, and replaces its conditions and item reward. */
    fun updateAchievement(
        id: Long,
        newAchievementModel: UserAchievementModel,
        newUnlockConditions: List<UnlockConditionModel>,
        newRewardModel: UserAchievementRewardModel
    ): Boolean {
        val stored = findById(id) ?: return false
        return LitePal.runInTransaction {
            stored.content = newAchievementModel.content
            stored.icon = newAchievementModel.icon
            stored.description = newAchievementModel.description
            stored.rewardCoin = newAchievementModel.rewardCoin
            stored.rewardCoinVariable = newAchievementModel.rewardCoinVariable
            stored.expReward = newAchievementModel.expReward
            stored.extraInfo = newAchievementModel.extraInfo
            val kept = newUnlockConditions.mapNotNull { it.id }.toSet()
            getUnlockConditions(id).filter { it.id !in kept }.forEach { it.delete() }
            LitePal.deleteAll(UserAchievementRewardModel::class.java, "userAchievementId = ?", id.toString())
            val reward = newRewardModel.takeIf { (it.shopItemModelId ?: 0) > 0 }
            updateAchievement(stored) && saveConditionsAndReward(id, newUnlockConditions, reward)
        }
    }

    private fun saveConditionsAndReward(
        id: Long,
        unlockConditions: List<UnlockConditionModel>,
        reward: UserAchievementRewardModel?
    ): Boolean {
        unlockConditions.forEach {
            it.userAchievementId = id
            if (!it.save()) return false
        }
        reward?.userAchievementId = id
        return reward?.save() ?: true
    }

    fun setAchievementCategory(categoryId: Long, item: UserAchievementModel): Boolean {
        item.categoryId = categoryId
        return updateAchievement(item)
    }

    fun moveToCategoryById(categoryId: Long, items: List<UserAchievementModel>) {
        items.forEach { setAchievementCategory(categoryId, it) }
    }

    /** Sets when the achievement was unlocked. */
    fun updateChangedTime(item: UserAchievementModel, changedTime: Date): Boolean {
        item.finishTime = changedTime
        return updateAchievement(item)
    }

    /** Adds a locked copy of the achievement to its category. */
    fun copyAchievement(item: UserAchievementModel): Boolean = UserAchievementModel(item.content).also {
        it.description = item.description
        it.categoryId = item.categoryId
        it.orderInCategory = item.orderInCategory
        it.targetCompleteTime = item.targetCompleteTime
        it.icon = item.icon
        it.relatedTaskModelId = item.relatedTaskModelId
        it.expReward = item.expReward
        it.rewardCoin = item.rewardCoin
        it.rewardCoinVariable = item.rewardCoinVariable
        it.extraInfo = item.extraInfo
    }.save()

    override fun getUnlockConditions(achievementId: Long): List<UnlockConditionModel> =
        UnlockConditionDao.findConditionsByAchievementId(achievementId)

    override fun getUserAchievement(id: Long): UserAchievementModel? = getById(id)
}
