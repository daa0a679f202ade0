/*
 * Flushes ScheduleManager on the looper's first idle moment, then unregisters itself by returning
 * false.
 */
package net.galmetec.lifeup.activities

import android.os.MessageQueue
import unnamed.ScheduleManager

internal object IdleCheckHandler: MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        ScheduleManager.instance.flush()
        return false
    }
}
