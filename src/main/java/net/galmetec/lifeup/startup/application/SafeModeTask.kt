package net.galmetec.lifeup.startup.application

import android.app.Application
import android.os.Handler
import android.os.Looper
import me.dradalin.init.InitTask
import unnamed.CrashHandler
import unnamed.SplashLauncher
import unnamed.Prefs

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
            // The posted task never returns: it keeps the main thread inside a nested Looper.loop().
            Handler(Looper.getMainLooper()).post(SplashLauncher.instance)
            // From here the crash handler only reports.
            CrashHandler.reportOnly = true
        }
    }
}
