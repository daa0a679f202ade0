/*
 * Copies a chosen icon file into the activity's icon target location, then records its name as the
 * sample icon and hides the sample picker.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import java.io.File
import unnamed.AppLogger

internal class FileCopyCallback(
    private val activity: AddShopItemActivity,
) : (File?) -> Unit {
    override fun invoke(file: File?) {
        file?.let {
            // A null file or target changes nothing; an existing target is reused, not
            // overwritten.
            activity.getIconTargetFile(file.name)?.let { newFile ->
                if (newFile.exists()) {
                    AppLogger.debug("same path")
                } else {
                    AppLogger.debug("copy")
                    file.copyTo(newFile, true)
                }
                activity.sampleIconName = file.name
                activity.isSamplePickerVisible = false
            }
        }
    }
}
