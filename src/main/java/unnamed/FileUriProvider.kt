package unnamed

import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import net.galmetec.lifeup.application.LifeUpApplication

/** A Uri for one of the app's files that another app (camera, crop screen) may write or read. */
object FileUriProvider {
    @JvmStatic
    fun fromFile(file: File): Uri {
        // From Android 7 a file:// Uri may not leave the app, so it goes through the app's provider.
        if (Build.VERSION.SDK_INT < 24) return Uri.fromFile(file)
        val context = LifeUpApplication.getLifeUpApplication()
        return FileProvider.getUriForFile(context, context.packageName + ".provider", file)
    }
}
