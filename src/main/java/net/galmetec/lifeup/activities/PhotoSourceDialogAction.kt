/*
 * Handles a choice in the photo source dialog. Items 0 and 1 call activity.pickImage with mode 0
 * or 1. Item 2 opens the camera if the camera permission is already held; otherwise it only asks
 * for the permission and does not open the camera. The dialog is dismissed after any choice,
 * including unknown indexes.
 */
package net.galmetec.lifeup.activities

import android.content.Intent
import java.io.File
import net.galmetec.lifeup.application.LifeUpApplication
import pub.devrel.easypermissions.EasyPermissions
import unnamed.FileUris
import com.afollestad.materialdialogs.MaterialDialog

class PhotoSourceDialogAction(
    private val dialog: MaterialDialog,
    private val activity: AddToDoItemActivity
) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(picked: MaterialDialog, which: Int, text: CharSequence) {
        when (which) {
            0 -> activity.pickImage(10, 0)
            1 -> activity.pickImage(10, 1)
            2 -> {
                val permissions = arrayOf("android.permission.CAMERA")

                if (EasyPermissions.hasPermissions(activity, *permissions)) {
                    val intent = Intent("android.media.action.IMAGE_CAPTURE").apply {
                        val dir = File(LifeUpApplication.getLifeUpApplication().externalCacheDir, "photos")
                        if (dir.exists()) dir.delete()
                        // The camera app is told to write its picture to a uri built for the
                        // photos file under the external cache dir. The result comes back to the
                        // activity with request code 11.
                        putExtra("output", FileUris.getUriForFile(dir))
                        addFlags(1)
                        addFlags(2)
                    }
                    activity.startActivityForResult(intent, 11)
                } else {
                    EasyPermissions.requestPermissions(
                        activity,
                        activity.getString(2131887698),
                        200,
                        *permissions
                    )
                }
            }
        }
        dialog.dismiss()
    }
}
