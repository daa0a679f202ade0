package unnamed

import com.chad.library.adapter.base.entity.SectionEntity
import net.galmetec.lifeup.models.achievement.AchievementInfoModel

/** A row of the system achievements list: a header for an achievement type, or an achievement. */
class AchievementSection : SectionEntity<AchievementInfoModel> {
    var type: Int = 0

    constructor(isHeader: Boolean, header: String, type: Int) : super(isHeader, header) {
        this.type = type
    }

    constructor(achievementInfoModel: AchievementInfoModel) : super(achievementInfoModel)

    val achievementInfoModel: AchievementInfoModel? get() = t
}
