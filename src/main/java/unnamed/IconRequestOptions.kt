package unnamed

import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import java.io.File

/**
 * The Glide options an icon is loaded with: a stored file is keyed by its last change, so a
 * replaced file is not served from the cache, and the default image (tinted when a tint is given)
 * shows while loading and when loading fails.
 */
class IconRequestOptions {
    var signatureFile: File? = null
    var defaultImage: Int = 0
    var tintColor: Int? = null

    fun toRequestOptions(): RequestOptions {
        var options = RequestOptions()
        signatureFile?.let { options = options.signature(ObjectKey(it.lastModified())) }
        if (defaultImage != 0) {
            val drawable = ContextCompat.getDrawable(AppUtils.getAppContext(), defaultImage)?.mutate()
            tintColor?.let { drawable?.setTint(it) }
            options = if (drawable != null) options.placeholder(drawable).error(drawable)
            else options.placeholder(defaultImage).error(defaultImage)
        }
        return options
    }

    companion object {
        fun build(block: (IconRequestOptions) -> kotlin.Unit): RequestOptions =
            IconRequestOptions().apply(block).toRequestOptions()
    }
}
