/*
 * A LitePal row defining one built-in achievement: its goal, reward and attributes. Each read of
 * achievementRecord asks the shared AchievementRecordRepository again with this achievementId, so
 * the record is never held in this object.
 */
package net.galmetec.lifeup.models.achievement

import unnamed.AchievementRecordRepository
import org.litepal.crud.LitePalSupport

/**
 * 系统成就的定义；完成进度在 achievementId 相同的 AchievementRecordModel 中
 */
class AchievementInfoModel : LitePalSupport() {
    var id: Long? = null
    var achievementId: Int = 0
    var achievementType: Int = 0
    var eventType: Int = 0
    var title: String = ""
    var desc: String = ""
    var icon: String = ""
    var targetValue: Int = 0
    var levelNumber: Int = 0

    /**
     * 隐藏成就：解锁前不显示内容
     */
    var secret: Boolean = false
    var rewardCoin: Long = 0
    var rewardExp: Int = 0
    var relatedAttribute: ArrayList<String> = ArrayList()

    val achievementRecord: AchievementRecordModel
        get() = AchievementRecordRepository.SingletonHolder.instance.getOrCreateRecord(achievementId)
}
