/*
 * Builds a task's completion statistics, giving up with null if four seconds pass. It first
 * follows findNextId links from the given task model to the newest id that still has a record. It
 * then walks back through parentId links, counting completed, non-deleted records against today,
 * this week from Monday, this month and this year, and keeps an all-time total. The pending count
 * comes from getTaskRemainCount.
 */
package unnamed

import unnamed.AppLogger as Logger3
import java.util.Calendar

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun ToDoServiceImpl.countCompleteTimesDelayed(
    taskModelId: Long,
): UserDataModel? {
    // Gives up after TimeUtils.secondsToMillis(4) and yields null, never partial counts.
    return withTimeoutOrNull(TimeUtils.secondsToMillis(4)) {
        val calendar = Calendar.getInstance()
        val todayTime = TimeUtils.getToday()
        val weekTime = TimeUtils.getDate(DateRange.THIS_MONDAY, calendar).time
        val monthTime = TimeUtils.getDate(DateRange.MONTH_FIRST_DATE, calendar).time
        val yearTime = TimeUtils.getDate(DateRange.YEAR_FIRST_DATE, calendar).time

        if (AppDebug.isDebugMode()) {
            Logger3.debug("today = ${DateFormatHelper.getInstance().getDateOnlyFormat().format(todayTime)}")
            Logger3.debug("week = ${DateFormatHelper.getInstance().getDateOnlyFormat().format(weekTime)}")
            Logger3.debug("month = ${DateFormatHelper.getInstance().getDateOnlyFormat().format(monthTime)}")
            Logger3.debug("year = ${DateFormatHelper.getInstance().getDateOnlyFormat().format(yearTime)}")
        }

        // 找到任务下最新的一次完成中的状态
        var next = recordRepository.findNextId(taskModelId)
        var lastId = taskModelId
        // The loop stops when the link is 0 or below, points to itself, or names an id with no
        // record, so lastId stays the last existing id. For example, 5→8→8 ends with lastId 8.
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

        var todayTimes = 0
        var weekTimes = 0
        var monthTimes = 0
        var yearTimes = 0
        var totalTimes = 0
        var record = recordRepository.findRecord(lastId)

        while (record != null) {
            // A skipped record still moves the walk to its parent, so counting continues past it.
            // A parent that resolves to an equal record ends the walk, which stops a self-loop.
            if (record.status != 1 || record.deleted == 1) {
                record = run {
                    val parentId = record!!.parentId
                    val nextRecord = recordRepository.findRecord(parentId)
                    if (record == nextRecord) null else nextRecord
                }
                continue
            }
            // Each threshold is checked separately, so one completion can add to several counters
            // as well as to the total.
            if (record.completeTime >= todayTime) {
                todayTimes++
            }
            if (record.completeTime >= weekTime) {
                weekTimes++
            }
            if (record.completeTime >= monthTime) {
                monthTimes++
            }
            if (record.completeTime >= yearTime) {
                yearTimes++
            }
            totalTimes++

            record = run {
                val parentId = record!!.parentId
                val nextRecord = recordRepository.findRecord(parentId)
                if (record == nextRecord) null else nextRecord
            }
        }

        // The pending count is read after the walk and does not depend on the counted records.
        val pendingCount = getTaskRemainCount(taskModelId)

        return@withTimeoutOrNull UserDataModel(
            todayTimes,
            weekTimes,
            monthTimes,
            yearTimes,
            totalTimes,
            pendingCount
        )
    }
}
