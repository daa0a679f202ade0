package unnamed

import android.os.SystemClock

/** Times a screen's start for the log: [start] marks it, [getCost] gives the milliseconds since. */
object LaunchCostTracker {
    private var startTime = 0L

    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun getCost(): Long = SystemClock.elapsedRealtime() - startTime
}
