package net.galmetec.lifeup.startup.application

import android.app.Application
import logcat.AndroidLogcatLogger
import logcat.LogPriority
import me.dradalin.init.InitTask

/** Logging: routes the app's logcat calls to Android's log on debuggable builds. */
class ZLogInitTask : InitTask {
    override fun execute(application: Application) {
        AndroidLogcatLogger.installOnDebuggableApp(application, LogPriority.VERBOSE)
    }
}
