package unnamed

import kotlin.jvm.internal.Ref

internal suspend fun ToDoServiceImpl.countTotalTomatoesAndTimeInner(
    taskModelId:Long,
    count:Ref.DoubleRef,
    mins: Ref.IntRef
) {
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
    var goodsEffects: TaskRecordRepository.TaskRecord? = recordRepository.findRecord(m0)
    while (goodsEffects != null){
        // Totals are added to the existing values, so callers start both refs at zero for a fresh
        // sum.
        count.element += ServiceLocator.getCounterSource().getTaskCompletion(m0)
        mins.element += ServiceLocator.getCounterSource().getTomatoCountForTask(m0)
        m0 = goodsEffects.nextId
        // The walk ends when the next record equals the current one, so a node linking to itself
        // cannot loop forever.
        goodsEffects = recordRepository.findRecord(m0).takeIf { goodsEffects != it }
    }
}
