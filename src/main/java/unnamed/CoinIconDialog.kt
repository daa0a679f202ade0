/*
 * Shows a dialog that offers to pick a local picture or to reset, and stores the picked picture as
 * a file in the folder of AppUtils.getCardBgFile. Subclasses change fileName and square in their
 * init blocks and hook onPicked and onResetDone, which run before the caller's listeners. Picking
 * goes through PhotoSelector with a crop config themed by dark mode, and the target file is then
 * handed to onIconSelected.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.photoselector.PhotoSelector
import java.io.File

/**
 * Picks the coin icon: a picked and cropped (square) photo is saved as coinIcon.png beside the
 * card background (AppUtils.getCardBgFile's folder); reset deletes it, so the default coin shows.
 */
open class CoinIconDialog(
    private val context: Context,
    private val owner: LifecycleOwner?,
    private val photoSelector: PhotoSelector,
    @StringRes private val titleRes: Int = R.string.setting_custom_coin_icon,
    @StringRes private val messageRes: Int = R.string.setting_custom_coin_icon_desc,
) {
    /**
     * Both are read only when show or pickImage runs, so a subclass may set them in its init
     * block.
     */
    protected var fileName = "coinIcon.png"
    protected var square = true
    private var onIconSelected: (File) -> kotlin.Unit = {}
    private var onReset: () -> kotlin.Unit = {}

    fun setOnIconSelectedListener(listener: (File) -> kotlin.Unit) {
        onIconSelected = listener
    }

    fun setOnResetListener(listener: () -> kotlin.Unit) {
        onReset = listener
    }

    protected open fun onPicked() {}

    protected open fun onResetDone() {}

    /**
     * This is null when getCardBgFile is null; then picking does nothing and reset deletes
     * nothing.
     */
    private fun imageFile(): File? = AppUtils.getCardBgFile(context)?.let { File(it.parentFile, fileName) }

    fun show() {
        MaterialDialog(context)
            .title(titleRes)
            .message(messageRes)
            .positiveButton(R.string.dialog_select_local_pictures_btn) { pickImage() }
            .negativeButton(R.string.reset) {
                imageFile()?.takeIf { it.exists() }?.delete()
                onResetDone()
                onReset()
            }
            .lifecycleOwner(owner)
            .show()
    }

    private fun pickImage() {
        val file = imageFile() ?: return
        val crop = CropConfig.Builder().setDefaults(FeatureFlags2.isDarkModeActive(context))
        // Only a square picture gets a fixed 1:1 crop.
        if (square) crop.withAspectRatioX(1f).withAspectRatioY(1f)
        // The temp file in the cache dir is named after fileName, so the coin and card pickers
        // keep separate temp files.
        photoSelector.startPhotoSelection(
            File(context.cacheDir, "temp_$fileName"),
            file,
            crop.build(),
            object : ResultListener {
                // data is not read; the listener gets the target file.
                override fun onResult(data: Intent?) {
                    onPicked()
                    onIconSelected(file)
                }

                override fun onError(error: Throwable?) {}
            }
        )
    }
}
