package unnamed

import net.galmetec.lifeup.models.UserAchievementModel
import org.litepal.LitePal

/** The user achievement with this id, for a feeling written about it. */
fun AchCategoryRepository.getById(id: Long): UserAchievementModel? = LitePal.find(UserAchievementModel::class.java, id)
