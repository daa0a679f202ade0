/*
 * Follows parent ids up to a task chain's head, then walks next ids from it, adding each task's
 * completion count to the caller's ref.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal suspend fun ToDoServiceImpl.countTotalTomatoesInner(taskModelId:Long,count:Ref.DoubleRef){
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
    // For parents 5→3→0, the loop breaks at 0, leaving previousId 3 as the head.
    m0 = previousId
    var goodsEffects: TaskRecordRepository.TaskRecord? = recordRepository.findRecord(m0)
    while (goodsEffects != null){
        count.element += ServiceLocator.getCounterSource().getTaskCompletion(m0)
        m0 = goodsEffects.nextId
        goodsEffects = recordRepository.findRecord(m0).takeIf { goodsEffects != it }
    }
}
