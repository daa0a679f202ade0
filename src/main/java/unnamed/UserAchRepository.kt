package unnamed

import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.models.achievement.UnlockConditionModel

/** The user's own achievements and their categories (AchCategoryRepository). */
interface UserAchRepository {
    /** The conditions that unlock the achievement. */
    fun getUnlockConditions(achievementId: Long): List<UnlockConditionModel>

    fun getUserAchievement(id: Long): UserAchievementModel?
}
