package net.galmetec.lifeup.startup.application

import android.app.Application
import java.io.File
import me.dradalin.init.InitTask
import unnamed.AppLogger
import unnamed.CrashReporter

/** The sample pictures' folder is hidden from the gallery: "sample" becomes ".sample". */
class CheckSamplePicTask : InitTask {
    override fun execute(application: Application) {
        try {
            val path: File = application.externalMediaDirs.getOrNull(0) ?: return
            val sample = File(path, "sample")
            if (sample.exists()) {
                sample.renameTo(File(path, ".sample"))
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            CrashReporter.get().report(e)
        }
    }
}
