package net.galmetec.lifeup.startup.application

import android.app.Application
import me.dradalin.init.InitTask
import unnamed.CrashHandler

/** Installs the app's crash handler, which records crashes for the launcher's safe-mode dialog. */
class CrashHandleInitTask : InitTask {
    override fun execute(application: Application) {
        CrashHandler.instance.initCrashHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
    }
}
