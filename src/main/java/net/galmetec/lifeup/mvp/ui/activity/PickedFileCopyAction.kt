/*
 * Takes a picked file and asks the activity for a destination under the same name. It copies only
 * if that destination doesn't exist, then selects the icon by name and hides the picker.
 */
package net.galmetec.lifeup.mvp.ui.activity

import java.io.File
import unnamed.AppLogger as Logger

class PickedFileCopyAction(private val owner: IconPickerClickListener) : (File?) -> Unit {
    override fun invoke(copiedFile: File?) {
        if (copiedFile != null) {
            val file = owner.activity.copyPickedFile(copiedFile.name)
            // A null file or a null destination changes nothing.
            if (file != null) {
                if (file.exists()) {
                    Logger.d("same path")
                } else {
                    Logger.d("copy")
                    copiedFile.copyTo(file, true)
                }
                owner.activity.setSelectedIcon(copiedFile.name)
                owner.activity.setIconPickerVisible(false)
            }
        }
    }
}
