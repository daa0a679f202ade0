/*
 * Runnable that waits for the next pre-draw of the scroll view, logs an analytics event, then
 * shows a toast prompting the user to scroll when the reminder-date field is off screen. Any
 * exception in that check is logged and reported instead of thrown.
 */
package net.galmetec.lifeup.activities

import android.graphics.Rect
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import unnamed.AnalyticsHelper
import unnamed.CrashReporter
import unnamed.LogHelper
import unnamed.ToastHelper

class ScrollHintScheduler(private val view: View, private val activity: AddToDoItemActivity) : Runnable {
    override fun run() {
        val scrollView = (activity.findViewById<NestedScrollView>(R.id.scroll_view))
        // Running at pre-draw means layout is done, so the visible rects are current.
        OneShotPreDrawListener.add(scrollView, Runnable {
            try {
                AnalyticsHelper.instance.logEvent("scrollBelowHint")
                val vis = Rect()
                activity.findViewById<NestedScrollView>(R.id.scroll_view).getLocalVisibleRect(vis)
                // getLocalVisibleRect returns false when no part of the field is visible, which is
                // the case that shows the hint.
                if (!activity.findViewById<TextInputLayout>(R.id.til_remindDate).getLocalVisibleRect(vis))
                    ToastHelper.showToast(activity.getString(R.string.hint_scroll_to_bottom_more_settings))
            } catch (e: Exception) {
                LogHelper.logError(e)
                CrashReporter.instance.report(e)
            }
        })
    }
}
