package unnamed

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The work put off until the main thread is idle: scheduleNext runs the next queued job, flush
 * runs every queued one. Nothing in the app queues work here yet; the idle handlers of the start
 * drain it.
 */
class ScheduleManager private constructor() {
    private val jobs = ConcurrentLinkedQueue<Runnable>()

    fun scheduleNext() {
        jobs.poll()?.run()
    }

    fun flush() {
        while (true) {
            val job = jobs.poll() ?: return
            job.run()
        }
    }

    companion object {
        @JvmStatic
        val instance = ScheduleManager()
    }
}
