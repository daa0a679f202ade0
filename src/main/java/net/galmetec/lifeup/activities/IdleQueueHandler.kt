/*
 * Does the same as IdleFlushHandler: one scheduleNext call on the first idle moment, then removal
 * from the queue.
 */
package net.galmetec.lifeup.activities

import android.os.MessageQueue
import unnamed.ScheduleManager

internal object IdleQueueHandler: MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        ScheduleManager.instance.scheduleNext()
        return false
    }
}
