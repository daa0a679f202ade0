package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/** Starts running the work put off to idle time, once per process however often it is called. */
object TaskRunner {
    private val started = AtomicBoolean(false)

    fun start() {
        if (started.compareAndSet(false, true)) {
            ScheduleManager.instance.flush()
        }
    }
}
