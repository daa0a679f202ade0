/*
 * Downloads the picture at a URL as a bitmap and writes it as a PNG into the shared images through
 * MediaStore, then shows a toast saying whether that worked.
 */
package unnamed

import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore
import com.bumptech.glide.Glide
import net.galmetec.lifeup.R

/** Saves a picture from the web (an open shop item's image) into the device's pictures. */
object ImageSaver {

    fun saveImage(url: String) {
        val context = AppUtils.getAppContext()
        // Glide's submit().get() blocks until the download ends, so all the work runs on a new
        // thread.
        Thread {
            val saved = try {
                val bitmap = Glide.with(context).asBitmap().load(url).submit().get()
                val values = ContentValues().apply {
                    // The millisecond time stamp gives each save its own display name.
                    put(MediaStore.Images.Media.DISPLAY_NAME, "lifeup_${System.currentTimeMillis()}.png")
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                }
                val resolver = context.contentResolver
                // saved is true only when insert returns a URI, the stream opens and compress
                // succeeds. Any null on the way gives false, and a thrown exception is logged and
                // also gives false.
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                    resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                } == true
            } catch (e: Exception) {
                AppLogger.e(e)
                false
            }
            ToastHelper.showToast(
                context.getString(if (saved) R.string.bga_pp_save_img_success_folder else R.string.bga_pp_save_img_failure)
            )
        }.start()
    }
}
