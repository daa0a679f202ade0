/*
 * Renames the first external media folder's sample directory to a dot-prefixed name at most once,
 * logging and reporting any exception instead of letting start-up fail.
 */
package net.galmetec.lifeup.startup.application

import android.app.Application
import java.io.File
import me.dradalin.init.InitTask
import unnamed.AppLogger
import unnamed.CheckFlags
import unnamed.CrashReporter

/** The sample pictures' folder is hidden from the gallery, once: "sample" becomes ".sample". */
class CheckSamplePicTask : InitTask {
    override fun execute(application: Application) {
        if (CheckFlags.count("checkSamplePicPath") >= 1) return
        // Marked before the rename, so a failed or skipped rename is not tried again on later
        // starts.
        CheckFlags.mark("checkSamplePicPath")
        try {
            val path: File = application.externalMediaDirs.getOrNull(0) ?: return
            val sample = File(path, "sample")
            if (sample.exists()) {
                // The result of renameTo is ignored; if it returns false, the folder keeps its old
                // name.
                sample.renameTo(File(path, ".sample"))
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            CrashReporter.get().report(e)
        }
    }
}
