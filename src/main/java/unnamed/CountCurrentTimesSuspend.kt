/*
 * Counts completed times with a four-second limit; a timeout yields 0.
 */
package unnamed

import kotlinx.coroutines.withTimeoutOrNull

/**
 * 计算已经做过的次数
 */
suspend fun ToDoServiceImpl.countCurrentTimesSuspend(taskModelId:Long):Int{
    return withTimeoutOrNull(TimeUtils.secondsToMillis(4)){
        countCurrentTimesInner(taskModelId)
    }?:0
}
