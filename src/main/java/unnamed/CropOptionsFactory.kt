package unnamed

import com.yalantis.ucrop.UCrop

/** The crop screen's options for the app's picture crops (the crop stand-in has no look to set). */
object CropOptionsFactory {
    fun createOptions(darkMode: Boolean = false): UCrop.Options = UCrop.Options()
}
