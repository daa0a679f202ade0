/*
 * A Runnable that smooth-scrolls the recycler view to a position. Any exception is logged and sent
 * to crash reporting instead of being thrown on the posting thread.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import androidx.recyclerview.widget.RecyclerView
import unnamed.CrashReporter
import unnamed.AppLogger as Logger3

class SmoothScrollTask(
    private val position: Int,
    private val recyclerView: RecyclerView
) : Runnable {
    override fun run() {
        try {
            Logger3.debug("smoothScroll position = $position")
            recyclerView.smoothScrollToPosition(position)
        } catch (e: java.lang.Exception) {
            Logger3.error(e)
            CrashReporter.instance.recordException(e)
        }
    }
}
