/*
 * Counts the streak under a ten-second limit; on timeout or a null result, returns the counter's
 * current value.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 获取当前连续完成信息
 */
suspend fun ToDoServiceImpl.countCurrentStreakSuspend(count:Ref.IntRef,taskModelId: Long):Any?{
    return withTimeoutOrNull(TimeUtils.secondsToMillis(10)){
        countCurrentStreakCoroutine(taskModelId,count)
    }?:count.element
}
