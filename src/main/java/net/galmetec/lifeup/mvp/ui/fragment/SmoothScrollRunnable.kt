/*
 * Smoothly scrolls a RecyclerView to a fixed position when run, logging the position and reporting
 * any exception instead of letting it escape the task.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import unnamed.AppLogger as Logger
import unnamed.CrashReporter

class SmoothScrollRunnable(private val position: Int, private val recyclerView: RecyclerView) : Runnable {
    override fun run() {
        try {
            Logger.log("smoothScroll position = $position")
            recyclerView.smoothScrollToPosition(position)
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            CrashReporter.getInstance().report(e)
        }
    }
}
