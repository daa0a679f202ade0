package unnamed

import net.galmetec.lifeup.models.achievement.AchievementRecordModel
import org.litepal.LitePal

/**
 * The stored records of the built-in achievements. Cleared on the IO scope after the repository's
 * delete, it also drops a record that an achievement event saved in between.
 */
class AchievementStore {
    fun clearRecords() {
        LitePal.deleteAll(AchievementRecordModel::class.java)
    }
}
