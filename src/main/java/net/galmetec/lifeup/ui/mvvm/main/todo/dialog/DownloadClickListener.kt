/*
 * Saves the picture shown at a preview position into the folder passed in the preview's intent.
 * The copy runs off the main thread, and a toast then tells the user where the file went or that
 * saving failed.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo.dialog

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.ui.mvvm.picmanager.ImagePreviewAdapter
import net.galmetec.lifeup.ui.mvvm.preview.PreviewActivity
import unnamed.AppLogger

/** The preview's download button: copies the shown picture into the folder that the preview was opened with. */
object DownloadClickListener {
    fun saveImage(adapter: ImagePreviewAdapter?, position: Int, activity: PreviewActivity) {
        // A null adapter or a position outside the photo list ends the call with no message.
        val source = adapter?.photos?.getOrNull(position) ?: return
        // The folder comes from the EXTRA_SAVE_PHOTO_DIR extra; if that extra is missing or is not
        // a File, nothing happens.
        val dir = activity.intent.getSerializableExtra("EXTRA_SAVE_PHOTO_DIR") as? File ?: return
        activity.lifecycleScope.launch {
            val saved = withContext(Dispatchers.IO) {
                try {
                    dir.mkdirs()
                    val target = File(dir, PreviewActivity.createSavedImageName(source))
                    activity.openInputStream2(source).use { input -> target.outputStream().use { input.copyTo(it) } }
                    target
                } catch (e: Exception) {
                    AppLogger.logError(e)
                    null
                }
            }
            val message = if (saved != null) {
                activity.getString(R.string.bga_pp_save_img_success_folder) + " " + saved.parent
            } else {
                activity.getString(R.string.bga_pp_save_img_failure)
            }
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }
}
