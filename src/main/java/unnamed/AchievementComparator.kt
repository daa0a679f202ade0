package unnamed

import net.galmetec.lifeup.models.achievement.AchievementInfoModel

/** The achievements by progress, the furthest first. */
class AchievementComparator : Comparator<AchievementInfoModel> {
    override fun compare(o1: AchievementInfoModel, o2: AchievementInfoModel): Int =
        compareValues(o2.achievementRecord.process, o1.achievementRecord.process)
}
