/*
 * Counts a task's completed, non-deleted records inside an inclusive time window. It walks the
 * same chain as the other counters: next links forward to the newest record, then parent links
 * back. If four seconds pass, the result is 0.
 */
package unnamed

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun ToDoServiceImpl.countCompleteTimesWithin(
    taskModelId: Long,
    startTime: Long,
    endTime: Long,
): Int = withTimeoutOrNull(TimeUtils.secondsToMillis(4)) {
    var next = recordRepository.findNextId(taskModelId)
    var lastId = taskModelId

    // The loop ends at the newest id that still has a record.
    while (true) {
        if (next <= 0 || next == lastId) {
            break
        }
        if (!recordRepository.hasRecord(next)) {
            break
        }
        val nextId = recordRepository.findNextId(next)
        lastId = next
        next = nextId
    }

    var times = 0
    var record = recordRepository.findRecord(lastId)

    while (record != null) {
        if (record.status != 1 || record.deleted == 1) {
            record = run {
                val parentId = record!!.parentId
                val nextRecord = recordRepository.findRecord(parentId)
                if (record == nextRecord) null else nextRecord
            }
            continue
        }
        // A record with a positive scheduledTime is judged by that time instead of completeTime.
        // For example, scheduled 100, completed 500 and window 0..200 is counted.
        val status = if (record.scheduledTime > 0) startTime <= record.scheduledTime &&
                record.scheduledTime <= endTime else
            startTime <= record.completeTime &&
                    record.completeTime <= endTime
        if (status) {
            times++
        }

        record = run {
            val parentId = record!!.parentId
            val nextRecord = recordRepository.findRecord(parentId)
            if (record == nextRecord) null else nextRecord
        }

    }
    return@withTimeoutOrNull times
} ?: 0
