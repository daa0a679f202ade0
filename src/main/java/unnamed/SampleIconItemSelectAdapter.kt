/*
 * Loads sample icons from URLs into ImageViews with Glide and caches each shown bitmap as a WEBP
 * file. The cache is a hidden ".sample" folder under the first external media directory. The
 * top-level noMediaCreated flag is shared by all calls, so the ".nomedia" marker is attempted at
 * most once per process. Each view is tagged with a key so that a late result for a recycled view
 * is dropped instead of shown or saved.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import net.galmetec.lifeup.R

/**
 * Set before the creation attempt, so a failed attempt is not retried in this process.
 */
var noMediaCreated = false
/**
 * Shared by every icon load, including the loading and error drawables shown while a URL is
 * pending or has failed.
 */
val iconOptions = RequestOptions.bitmapTransform(RoundedCorners(10))
    .placeholder(R.drawable.ic_pic_loading_cir)
    .error(R.drawable.ic_pic_error)
    .circleCrop()

fun Context.getSampleFile(filename: String): File? {
    val externalMediaDir = externalMediaDirs.getOrNull(0)
    val sampleDir = File(externalMediaDir, ".sample")
    if (!sampleDir.exists()) {
        sampleDir.mkdirs()
    }

    // Keeps the sample icons out of the media scanner
    val noMediaFile = File(sampleDir, ".nomedia")
    // Checking the flag first skips the exists() disk check once the marker has been handled.
    if (!noMediaCreated && !noMediaFile.exists()) {
        noMediaCreated = true
        try {
            noMediaFile.createNewFile()
        } catch (e: Exception) {
            AppLogger.error(e)
            CrashReporter.getInstance().report(e)
        }
    }

    // The returned file may not exist yet. writeBitmap creates it or overwrites it.
    return File(sampleDir, filename)
}

fun writeBitmap(filename: String, bitmap: Bitmap) {
    try {
        // FileOutputStream truncates any earlier icon of the same name, and use closes the stream
        // even if compress throws.
        AppUtils.getAppContext().getSampleFile(filename)?.let { file ->
            FileOutputStream(file).use { outStream ->
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outStream)
            }
        }
    } catch (e: Exception) {
        // Errors are logged and reported but not rethrown, so a failed save never affects the icon
        // already on screen.
        AppLogger.error(e)
        CrashReporter.getInstance().report(e)
    }
}

fun saveIcon(name: String, bitmap: Bitmap) {
    writeBitmap(name, bitmap)
}

fun loadAndDownloadSampleIcon(context: Context, url: String, name: String, targetView: ImageView, key: Int?) {
    // The placeholder and tag are set before the destroyed check, so a reused view never keeps a
    // stale image or key.
    targetView.setImageResource(R.drawable.ic_pic_loading_cir)
    targetView.setTag(R.id.tag_key, key)

    // Glide will not start a load for a destroyed Activity, so the load is skipped.
    if (context is Activity && context.isDestroyed)
        return

    Glide.with(context)
        .asBitmap()
        .load(url)
        .transition(BitmapTransitionOptions.withCrossFade(ImageLoader2.getConfig()))
        .apply(iconOptions)
        .into(object : CustomViewTarget<ImageView, Bitmap>(targetView) {
            override fun onResourceCleared(placeholder: Drawable?) {
                targetView.setImageDrawable(placeholder)
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The view may have been recycled for another icon meanwhile
                if (key == targetView.getTag(R.id.tag_key)) {
                    targetView.setImageBitmap(resource)
                    // Writing to disk runs on the IO dispatcher, off the main thread. It is not
                    // tied to the view's lifecycle.
                    GlobalScope.launch(Dispatchers.IO) {
                        saveIcon(name, resource)
                    }
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                targetView.setImageResource(R.drawable.ic_pic_error)
            }
        })

}
