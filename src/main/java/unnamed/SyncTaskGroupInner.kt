/*
 * Puts the tasks of a chain into one task group. If the given task's own group exists with status
 * 1, it returns at once. Otherwise it climbs parent ids to the chain head, reuses the head's group
 * id or saves a new group with status 0, then writes that id into each TaskModel row reached by
 * following next ids, and finally sets the group's status to 1. Both exits return true.
 */
package unnamed

import android.content.ContentValues
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.TaskModelGroup
import org.litepal.LitePal

internal suspend fun ToDoServiceImpl.syncTaskGroupInner(taskModelId:Long): Boolean {
    val taskModel = getTaskById(taskModelId)

    val groupId = taskModel?.groupId

    if (groupId != null && groupId > 0) {
        val group = LitePal.find(TaskModelGroup::class.java, groupId)
        //已经具有一个激活的组了不再操作
        if (group != null && group.groupStatus == 1)
            return true
    }


    // 向上追溯到链条最初的任务
    var m0 = taskModelId
    var m1 = recordRepository.findParentId(m0)
    var previousId: Long
    while (true) {
        previousId = m0
        m0 = m1
        if (m0 <= 0 || m0 == previousId || !recordRepository.hasRecord(m0)) break
        m1 = recordRepository.findParentId(m0)
    }
    m0 = previousId

    var tId = m0

    val taskModel2 = getTaskById(tId)

    var gId = taskModel2?.groupId

    // A null or non-positive group id on the head gets a freshly saved group.
    if (gId == null||gId <= 0L){
        val tmg = TaskModelGroup()
        tmg.groupStatus = 0
        tmg.save()
        gId = tmg.id
    }

    var goodsEffects2 = recordRepository.findRecord(tId)

    // The group turns active only if the head's record is found; otherwise a newly created group stays
    // at status 0.
    if (goodsEffects2!=null){
        while (goodsEffects2!=null){
            val contentValues = ContentValues()
            contentValues.put("groupId",gId)
            LitePal.update(TaskModel::class.java,contentValues,tId)
            val nextId = goodsEffects2.nextId
            tId = nextId
            // The walk ends when the next record equals the current one, so a self-link cannot
            // loop.
            goodsEffects2 = recordRepository.findRecord(nextId).takeIf { goodsEffects2 != it }
        }
        val g1 = LitePal.find(TaskModelGroup::class.java, gId ?: 0)
        g1?.apply {
            groupStatus = 1
            save()
        }
    }

    return true
}
