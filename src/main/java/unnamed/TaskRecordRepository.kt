package unnamed

import net.galmetec.lifeup.models.TaskModel
import org.litepal.LitePal

/**
 * A repeating task's repetitions as the counting files (Count*.kt, SyncTaskGroupInner) walk them:
 * each repetition is a record whose parent is the repetition it was made from (lastTaskId) and
 * whose next is the one made from it.
 */
class TaskRecordRepository {

    /**
     * One repetition: status 1 is done, deleted 1 a deleted history record, completeTime its finish.
     * The task table keeps no scheduled day, so scheduledTime is 0 and records match on completeTime.
     */
    data class TaskRecord(
        val id: Long,
        val status: Int,
        val deleted: Int,
        val parentId: Long,
        val nextId: Long,
        val completeTime: Long,
        val scheduledTime: Long = 0L,
    )

    fun findTaskModel(id: Long): TaskModel? = LitePal.find(TaskModel::class.java, id)

    fun hasRecord(id: Long): Boolean = findTaskModel(id) != null

    /** The repetition this one was made from, 0 for the first. */
    fun findParentId(id: Long): Long = findTaskModel(id)?.lastTaskId ?: 0L

    /** The repetition made from this one, 0 for the newest. */
    fun findNextId(id: Long): Long =
        LitePal.where("lastTaskId = ?", id.toString()).findFirst(TaskModel::class.java)?.id ?: 0L

    fun findRecord(id: Long): TaskRecord? = findTaskModel(id)?.let {
        TaskRecord(id, it.taskStatus, it.isDeleteRecord ?: 0, it.lastTaskId ?: 0L, findNextId(id), it.endDate?.time ?: 0L)
    }

    /** The done repetitions of a group finished between the two times, both included. */
    fun countCompletedBetween(groupId: Long, startTime: Long, endTime: Long): Int = LitePal.where(
        "groupId = ? and taskStatus = 1 and endDate >= ? and endDate <= ?",
        groupId.toString(), startTime.toString(), endTime.toString()
    ).count(TaskModel::class.java)
}
