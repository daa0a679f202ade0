package unnamed

import android.content.Context
import android.widget.ImageView

/** Fetches a sample icon, keeps it in the icon folder under its name, and shows it. */
object SampleIconLoader {
    /**
     * [position] is the list position the view was bound for, if any: a recycled view that was
     * bound again meanwhile does not get this picture.
     */
    @JvmStatic
    fun loadSampleIcon(context: Context, url: String, name: String, imageView: ImageView, position: Int?) =
        loadAndDownloadSampleIcon(context, url, name, imageView, position)
}
