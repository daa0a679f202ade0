/*
 * Sums completion and tomato totals along a task chain into caller-owned refs within ten seconds.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 统计总共完成番茄数量
 */
suspend fun ToDoServiceImpl.countTotalTomatoesAndTimeSuspend(
    count:Ref.DoubleRef,
    taskModelId:Long,
    mins:Ref.IntRef
):Any? {
    // Callers read totals from the refs; count.element is returned only when the limit expires.
    return withTimeoutOrNull(TimeUtils.secondsToMillis(10)){
        countTotalTomatoesAndTimeInner(taskModelId,count,mins)
    } ?: count.element
}
