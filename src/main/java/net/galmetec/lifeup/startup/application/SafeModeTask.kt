package net.galmetec.lifeup.startup.application

import android.app.Application
import android.os.Handler
import android.os.Looper
import me.dradalin.init.InitTask
import unnamed.CrashHandler
import unnamed.CrashReporter
import unnamed.Prefs
import unnamed.ToastHelper

/**
 * Safe mode, once chosen in the launcher's crash dialog ("enableSafeMode"), stays on for later
 * starts: the main looper reports and shows a crash instead of dying, and the crash handler only
 * reports.
 */
class SafeModeTask : InitTask {
    override fun execute(application: Application) {
        if (!Prefs.sharedPrefs.getBoolean("enableSafeMode", false)) return
        enterSafeMode()
    }

    companion object {
        /** Also run by the launcher's crash dialog when the user turns safe mode on. */
        fun enterSafeMode() {
            // This loop never returns. The posted task keeps the main thread inside a nested
            // Looper.loop(), which is restarted after each caught Throwable.
            Handler(Looper.getMainLooper()).post {
                while (true) {
                    try {
                        Looper.loop()
                    } catch (e: Throwable) {
                        CrashReporter.get().report(e)
                        ToastHelper.showToast(e.message ?: "unknown error")
                    }
                }
            }
            // From here the crash handler only reports.
            CrashHandler.reportOnly = true
        }
    }
}
