package unnamed

import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.models.achievement.UnlockConditionModel
import org.litepal.LitePal

/** The user achievements' unlock conditions, as UserAchievementManager reads them. */
object UnlockConditionDao {
    /** The unlock conditions of the user achievement with this id. */
    fun findConditionsByAchievementId(achievementId: Long): List<UnlockConditionModel> =
        LitePal.where("userAchievementId = ?", achievementId.toString()).find(UnlockConditionModel::class.java)

    fun findUserAchievementById(id: Long): UserAchievementModel? = LitePal.find(UserAchievementModel::class.java, id)

    /** The conditions still below their target, of user achievements that are neither deleted nor finished. */
    fun getAllUncompletedCondition(): List<UnlockConditionModel> =
        LitePal.where("progress < ?", "100").find(UnlockConditionModel::class.java).filter { condition ->
            findUserAchievementById(condition.userAchievementId)?.let { !it.isDelete && it.achievementStatus != 1 } == true
        }
}

/** Where UserAchievementManager reaches the conditions of an achievement and the open ones. */
val ServiceLocator.unlockConditionDao get() = UnlockConditionDao
val ServiceLocator.achievementRepository get() = UnlockConditionDao
