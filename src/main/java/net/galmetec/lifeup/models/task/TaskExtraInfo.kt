package net.galmetec.lifeup.models.task

import androidx.annotation.Keep
import net.galmetec.lifeup.ui.mvvm.add.task.CustomBackground

/**
 * 任务的附加信息：奖励倍率和惩罚倍率, and the task card's own background picture and the random task it came from
 */
@Keep
class TaskExtraInfo {
    var rewardFactor: Float = 1f
    var coinPunishmentFactor: Float = 0f
    var expPunishmentFactor: Float = 0f
    var customBackground: CustomBackground? = null
    /** The random task of the own server's pool that this task was taken from. */
    var randomTasksId: Long? = null
}
