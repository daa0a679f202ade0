/*
 * Adds the length of a task's current completion streak to count. It finds the newest record
 * through findNextId links, then walks back through its parents.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal fun ToDoServiceImpl.countCurrentStreakCoroutine(
    taskModelId: Long,
    count: Ref.IntRef,
) {
    var next = recordRepository.findNextId(taskModelId)
    var lastId = taskModelId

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

    var record = recordRepository.findRecord(lastId)

    // With no record at all, count is left unchanged.
    if (record == null) {
        return
    }
    var isFirst = true

    while (record != null) {
        if (record.status != 1 || record.deleted == 1) {
            // Only the newest record may be failed or deleted without ending the streak. For
            // example, newest pending, then three completed, then one failed, adds 3.
            if (!isFirst) {
                // return any status except the first record
                return
            }
        } else {
            count.element++
        }
        record = run {
            val parentId = record!!.parentId
            val nextRecord = recordRepository.findRecord(parentId)
            if (record == nextRecord) null else nextRecord
        }
        isFirst = false
    }
}
