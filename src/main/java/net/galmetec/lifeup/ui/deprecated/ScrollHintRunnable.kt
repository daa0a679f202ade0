/*
 * When run, checks whether the remind-date input is visible within the activity's scroll view and,
 * if it is not, shows a toast hinting the user to scroll down for more settings. Exceptions are
 * logged and sent to the crash reporter instead of propagating to the caller.
 */
package net.galmetec.lifeup.ui.deprecated

import android.graphics.Rect
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import unnamed.ActionLogger
import unnamed.AppLogger
import unnamed.CrashReporter
import unnamed.ToastHelper

class ScrollHintRunnable(val view: View, val activity: AddToDoItemActivity) : Runnable {
    override fun run() {
        try {
            ActionLogger.logEvent("scrollBelowHint")

            val scrollBounds = Rect()

            // Hint the user to scroll down when the remind date field is not visible
            activity.binding.content.scrollView.getLocalVisibleRect(scrollBounds)
            val foundViewLayoutRemindDate = activity.findViewById<TextInputLayout>(R.id.til_remindDate)
            // This call overwrites scrollBounds and returns false only when no part of the field
            // is visible on screen.
            if (!foundViewLayoutRemindDate.getLocalVisibleRect(scrollBounds)) {
                ToastHelper.showToast(activity.getString(R.string.hint_scroll_to_bottom_more_settings))
            }

        } catch (e: Exception) {
            AppLogger.logError(e)
            CrashReporter.getInstance().report(e)
        }
    }
}
