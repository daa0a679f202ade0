/*
 * A LitePal row for one task, plus views derived from it on each read. Repeats are chained: each
 * occurrence keeps lastTaskId, which lastTaskModel loads straight from the database, and a
 * groupId. extraInfo holds JSON that extraInfo_2 parses anew on every access. getSkillModels runs
 * its lookups on the IO dispatcher. equals compares a chosen set of fields, and hashCode uses a
 * smaller part of that set.
 */
package net.galmetec.lifeup.models

import com.google.gson.Gson
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.task.TaskExtraInfo
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * 任务模型
 */
class TaskModel : LitePalSupport() {
    var id: Long? = null

    var content: String = ""
    var remark: String = ""

    var createTime: Date? = Date()
    var updateTime: Date? = Date()
    var startTime: Date? = null

    /**
     * 开始时间是否由用户设置
     */
    var userInputStartTime: Boolean = false

    /**
     * 截止时间；完成的任务为完成时间
     */
    var endDate: Date? = null
    var taskRemindTime: Date? = null
    var taskExpireTime: Date? = null
    var isUseSpecificExpireTime: Boolean = false

    /**
     * 0 单次，-1 无限次，n 每 n 天重复
     */
    var taskFrequency: Int = 0

    /**
     * 每周重复时跳过的星期（Calendar.DAY_OF_WEEK）
     */
    var isIgnoreDayOfWeek: List<Int> = ArrayList()

    /**
     * 0 进行中，1 已完成，2 已放弃
     */
    var taskStatus: Int = 0
    var isDeleteRecord: Int? = 0
    var isFrozen: Boolean = false
    var isHandleOverdue: Boolean? = true

    var categoryId: Long? = 0
    var orderInCategory: Int? = 0
    var priority: Int? = 0
    var difficulty: Int? = 0
    var tagColor: Int = 0

    var rewardCoin: Long? = 0
    var rewardCoinVariable: Long? = 0
    var expReward: Int = 0
    var relatedAttribute1: String? = null
    var relatedAttribute2: String? = null
    var relatedAttribute3: String? = null
    var skillIds: List<Long> = ArrayList()

    var teamId: Long = -1
    var taskTargetId: Long? = null
    var lastTaskId: Long? = null
    var groupId: Long? = null
    var currentTimes: Int = 1
    var enableEbbinghausMode: Boolean = false
    var attachments: List<String>? = null

    var taskCountExtraModel: TaskCountExtraModel? = null

    /** The task's extra info (reward factors, card background) as JSON. */
    var extraInfo: String? = ""

    /**
     * Parses with a fresh Gson on each access, so nothing is cached, and edits to the returned
     * object are lost unless they are serialized back into extraInfo. Null or blank text gives a
     * default TaskExtraInfo.
     */
    val extraInfo_2: TaskExtraInfo
        get() = extraInfo?.takeIf { it.isNotBlank() }?.let { Gson().fromJson(it, TaskExtraInfo::class.java) } ?: TaskExtraInfo()

    /**
     * 上一次重复的任务
     */
    val lastTaskModel: TaskModel?
        get() = lastTaskId?.let { LitePal.find(TaskModel::class.java, it) }

    /**
     * Falls back from startTime to createTime, then to the epoch, so a task with neither counts as
     * started since 1970.
     */
    val startTimeSafely: Date
        get() = startTime ?: createTime ?: Date(0)

    val isCompleted: Boolean
        get() = taskStatus == 1

    /** A finished task can be undone from the history. */
    val isUndoable: Boolean
        get() = isCompleted

    /**
     * Any non-zero frequency counts as repeatable, including -1 for unlimited.
     */
    val isRepeatable: Boolean
        get() = taskFrequency != 0

    val isNotRepeatable: Boolean
        get() = !isRepeatable

    /**
     * Checked against the clock on every read. With startTime 09:00, the task is not started at
     * 08:59 and is started from 09:00:00.000 on.
     */
    val isStarted: Boolean
        get() = System.currentTimeMillis() >= startTimeSafely.time

    /**
     * -1, the default of teamId, marks a task with no team.
     */
    val isTeamTask: Boolean
        get() = teamId != -1L

    /**
     * 惩罚类任务：金币或经验奖励为负
     */
    fun isPunishmentTypeTask(): Boolean = (rewardCoin ?: 0) < 0 || expReward < 0

    /**
     * Skills of skillIds that are not deleted, in the order of skillIds.
     */
    suspend fun getSkillModels(): List<SkillModel> = withContext(Dispatchers.IO) {
        // mapNotNull drops both ids with no row and skills whose isDel is 1, and keeps list order.
        // For example, ids [3, 7, 9] with 7 missing give skills 3 and 9.
        skillIds.mapNotNull { skillId ->
            LitePal.find(SkillModel::class.java, skillId)?.takeIf { it.isDel != 1 }
        }
    }

    /**
     * Comparing javaClass makes an instance of a subclass never equal a TaskModel. Because
     * updateTime is compared, two loads of the same row stop being equal once that row's
     * updateTime changes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TaskModel
        return id == other.id && content == other.content && remark == other.remark &&
            startTime == other.startTime && endDate == other.endDate &&
            taskRemindTime == other.taskRemindTime && taskExpireTime == other.taskExpireTime &&
            taskFrequency == other.taskFrequency && taskStatus == other.taskStatus &&
            isFrozen == other.isFrozen && categoryId == other.categoryId &&
            orderInCategory == other.orderInCategory && priority == other.priority &&
            tagColor == other.tagColor && rewardCoin == other.rewardCoin &&
            rewardCoinVariable == other.rewardCoinVariable && expReward == other.expReward &&
            skillIds == other.skillIds && currentTimes == other.currentTimes &&
            updateTime == other.updateTime
    }

    /**
     * Hashes only fields that equals also compares, so equal tasks always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + content.hashCode()
        result = 31 * result + remark.hashCode()
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + taskFrequency
        result = 31 * result + taskStatus
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        return result
    }
}
