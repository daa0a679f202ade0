/*
 * Totals a task chain's completions into count within ten seconds, returning count.element only on
 * timeout.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 统计总共完成番茄数量
 */
suspend fun ToDoServiceImpl.countTotalTomatoesSuspend(count: Ref.DoubleRef,taskModelId:Long):Any?{
    return withTimeoutOrNull(TimeUtils.secondsToMillis(10)){
        countTotalTomatoesInner(taskModelId,count)
    } ?: count.element
}
