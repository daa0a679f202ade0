/*
 * Registers ScrollHintRunnable to run once, just before the scroll view's next draw, so the
 * visibility check sees laid-out positions.
 */
package net.galmetec.lifeup.ui.deprecated

import android.view.View
import androidx.core.view.OneShotPreDrawListener

class ScrollToBottomOnPreDraw(val view: View, val activity: AddToDoItemActivity) : Runnable {
    override fun run() {
        activity.binding.content.scrollView?.let { scrollView ->
            OneShotPreDrawListener.add(scrollView, ScrollHintRunnable(scrollView, activity))
        }
    }

}
