package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Fetches a sample icon, keeps it in the icon folder under its name, and shows it. */
object SampleIconLoader {
    /**
     * [position] is the list position the view was bound for, if any: a recycled view that was
     * bound again meanwhile does not get this picture.
     */
    @JvmStatic
    fun loadSampleIcon(context: Context, url: String, name: String, imageView: ImageView, position: Int?) {
        imageView.tag = position
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                try {
                    IconLoader.getIconFile(name).outputStream().use { resource.compress(Bitmap.CompressFormat.PNG, 100, it) }
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
                if (position == null || imageView.tag == position) imageView.setImageBitmap(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
