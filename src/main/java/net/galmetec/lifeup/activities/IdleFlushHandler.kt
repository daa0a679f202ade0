/*
 * Asks ScheduleManager to schedule its next item on the looper's first idle moment, then
 * unregisters by returning false.
 */
package net.galmetec.lifeup.activities

import android.os.MessageQueue
import unnamed.ScheduleManager

internal object IdleFlushHandler: MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        ScheduleManager.instance.scheduleNext()
        return false
    }
}
