package net.galmetec.lifeup.startup.application

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import me.dradalin.init.InitTask
import unnamed.AppLogger
import unnamed.CheckFlags
import unnamed.CrashReporter

/**
 * Re-encodes large stored pictures as WebP in place: shop pictures from 150 KB, and WebP files
 * of the media folder and of feelings from 1 MB. Done on the first two starts.
 */
class CompressPicTask : InitTask {
    override fun execute(application: Application) {
        if (CheckFlags.count("checkCompressPic") >= 2) return
        val path: File? = application.externalMediaDirs.getOrNull(0)
        if (path != null) {
            compressAll(File(path, "shop")) { it.length() >= 153600 }
            compressAll(path) { it.name.endsWith("webp", true) && it.length() >= 1048576 }
            compressAll(File(path, "feelings")) { it.name.endsWith("webp", true) && it.length() >= 1048576 }
        }
        CheckFlags.mark("checkCompressPic")
    }

    private fun compressAll(dir: File, selected: (File) -> Boolean) {
        try {
            if (dir.isDirectory) {
                dir.listFiles()?.filter { it.isFile && selected(it) }?.forEach { compressToWebp(it) }
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            CrashReporter.get().report(e)
        }
    }

    private fun compressToWebp(file: File) {
        try {
            val bitmap = BitmapFactory.decodeFile(file.path) ?: return
            val out = ByteArrayOutputStream()
            @Suppress("DEPRECATION")
            if (!bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out)) return
            // Written to a temporary file first, so a failed write leaves the picture intact.
            val tmpFile = File(file.path + ".tmp")
            tmpFile.writeBytes(out.toByteArray())
            if (!tmpFile.renameTo(file)) tmpFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
    }
}
