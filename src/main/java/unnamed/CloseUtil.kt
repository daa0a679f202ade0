package unnamed

import java.io.File
import net.galmetec.lifeup.application.LifeUpApplication

/** The app's folders for its own files (pictures, sounds, downloads) in its external media dir. */
object CloseUtil {
    /** The folder [name] in the app's media dir, made if missing; null without a media dir. */
    @JvmStatic
    fun getDir(name: String): File? {
        val root = LifeUpApplication.lifeUpApplication.externalMediaDirs.getOrNull(0) ?: return null
        return File(root, name).apply { if (!exists()) mkdirs() }
    }

    /** The file [fileName] in the folder [dirName]; the file itself is not made. */
    @JvmStatic
    fun getFile(dirName: String, fileName: String): File? = getDir(dirName)?.let { File(it, fileName) }

    /** The file [fileName] in the folder [dirName], under the app's files when there is no media dir. */
    @JvmStatic
    fun attrFile(dirName: String, fileName: String): File =
        getFile(dirName, fileName) ?: File(File(LifeUpApplication.lifeUpApplication.filesDir, dirName).apply { mkdirs() }, fileName)

    /** Bytes of every file under [dir], subfolders included; 0 when it is missing. */
    @JvmStatic
    fun getDirectorySize(dir: File): Long = dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }

    /** Bytes of the files directly in [dir], its subfolders left out. */
    @JvmStatic
    fun getRootFilesSize(dir: File): Long = dir.listFiles()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    /** Closes [closeable] and ignores a failure to close it. */
    @JvmStatic
    fun closeQuietly(closeable: java.io.Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }
}
