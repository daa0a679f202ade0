package unnamed

internal suspend fun ToDoServiceImpl.countCurrentTimesInner(taskModelId:Long): Int {
    // 向上追溯到链条最初的任务
    var m0 = taskModelId
    var m1 = recordRepository.findParentId(m0)
    var previousId: Long
    while (true) {
        previousId = m0
        m0 = m1
        // Stops at a non-positive id, a link to itself or an id with no record;
        // previousId keeps the last accepted id.
        if (m0 <= 0 || m0 == previousId || !recordRepository.hasRecord(m0)) break
        m1 = recordRepository.findParentId(m0)
    }
    m0 = previousId
    val taskModel = getTaskById(m0)
    val times = taskModel?.currentTimes ?: 1
    // 获取自身的计划次数
    if (taskModel == null || taskModel.taskStatus != 1) return (times - 1)
    // 检测是否有效
    return times
}
