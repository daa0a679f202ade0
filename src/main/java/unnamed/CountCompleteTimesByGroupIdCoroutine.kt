/*
 * Counts a task group's completions between two times and logs both the query and the result. When
 * no positive group id is passed, the group is taken from the task model.
 */
package unnamed

import unnamed.AppLogger as Logger3

internal suspend fun ToDoServiceImpl.countCompleteTimesByGroupId(
    groupId: Long,
    taskModelId: Long,
    startTime: Long,
    endTime: Long,
): Int {
    val usedGroupId = when {
        groupId > 0 -> groupId
        else -> {
            // A missing task model falls back to group 0, and that group is still queried.
            recordRepository.findTaskModel(taskModelId)?.groupId ?: 0L
        }
    }
    Logger3.info(
        "ToDoService",
        "countCompleteTimesByGroupId taskModelId $taskModelId groupId $usedGroupId startTime ${
            DateFormatHelper.getInstance().getDateOnlyFormat().format(startTime)
        } endTime ${
            DateFormatHelper.getInstance().getDateOnlyFormat().format(endTime)
        }"
    )
    val result = recordRepository.countCompletedBetween(usedGroupId, startTime, endTime)
    Logger3.info("ToDoService", "countCompleteTimesByGroupId result $result")
    return result
}
