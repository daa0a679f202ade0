/*
 * Runnable that smooth-scrolls a RecyclerView to a fixed position, logging the position first; an
 * Exception thrown while scrolling is logged and sent to CrashReporter instead of leaving run().
 */
package net.galmetec.lifeup.fragment

import androidx.recyclerview.widget.RecyclerView
import unnamed.CrashReporter
import unnamed.AppLogger as LogUtils

class SmoothScrollRunnable(private val position: Int, private val recyclerView: RecyclerView) : Runnable {
    override fun run() {
        try {
            LogUtils.log("smoothScroll position = $position")
            recyclerView.smoothScrollToPosition(position)
        } catch (e: Exception) {
            LogUtils.logException(e)
            CrashReporter.getInstance().recordException(e)
        }
    }
}
