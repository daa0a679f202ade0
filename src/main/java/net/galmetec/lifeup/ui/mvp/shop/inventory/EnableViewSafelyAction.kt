package net.galmetec.lifeup.ui.mvp.shop.inventory

import android.view.View
import unnamed.CallbackDialog
import unnamed.CrashReporter
import unnamed.AppLogger as ErrorLogger

//启用按钮
class EnableViewSafelyAction(private val view: View) : (CallbackDialog) -> Unit {
    override fun invoke(dialog: CallbackDialog) {
        // A failure while re-enabling the view is logged and reported instead of reaching the
        // dialog callback.
        try {
            view.isEnabled = true
        } catch (e: Exception) {
            ErrorLogger.logError(e)
            CrashReporter.getInstance().recordException(e)

        }
    }
}
