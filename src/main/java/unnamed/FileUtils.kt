package unnamed

import android.content.Context
import java.io.File

/** The app's own files. */
object FileUtils {
    /** The custom theme that ThemeDialog saves (its primary colour, "#rrggbb"). */
    @JvmStatic
    fun getThemeCacheFile(context: Context): File = File(context.filesDir, "custom_theme")
}
