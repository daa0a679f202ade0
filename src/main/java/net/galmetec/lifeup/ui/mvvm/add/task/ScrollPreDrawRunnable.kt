/*
 * Runnable that, just before the activity's scroll view next draws, logs an analytics event and
 * shows a hint when the form's more-settings section lies outside the visible area.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.graphics.Rect
import android.view.View
import androidx.core.view.doOnPreDraw
import net.galmetec.lifeup.R
import net.galmetec.lifeup.databinding.ContentAddToDoItemBinding
import unnamed.Analytics
import unnamed.CrashReporter
import unnamed.AppLogger as Logger3

internal class ScrollPreDrawRunnable(
    private val view: View,
    private val activity: AddToDoItemActivity,
    private val binding: ContentAddToDoItemBinding
) : Runnable {
    override fun run() {
        // doOnPreDraw runs the block once at the next pre-draw pass, so the visibility check sees
        // laid-out positions.
        activity.baseView.scrollView.doOnPreDraw {
            try {
                Analytics.logEvent("scrollBelowHint")
                val scrollBounds = Rect()
                activity.baseView.scrollView.getLocalVisibleRect(scrollBounds)
                // Hint the user to scroll when the extra settings are not visible
                if (!binding.moreSettingsView.getLocalVisibleRect(scrollBounds)) {
                    activity.showMessage(activity.getString(R.string.hint_scroll_to_bottom_more_settings))
                }
            } catch (e: Exception) {
                Logger3.logError(e)
                CrashReporter.instance().recordException(e)
            }
        }

    }
}
