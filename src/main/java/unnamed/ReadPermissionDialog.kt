package unnamed

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.afollestad.materialdialogs.MaterialDialog
import net.galmetec.lifeup.R

/**
 * Shown when a picked picture can't be read: tells the user so and asks for the permission to
 * read pictures, after which they pick it again.
 */
class ReadPermissionDialog {
    fun show(context: Context, activity: AppCompatActivity) {
        val permission = if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_IMAGES"
        else Manifest.permission.READ_EXTERNAL_STORAGE
        MaterialDialog(context).show {
            title(R.string.read_permission_dialog_title)
            message(R.string.read_permission_dialog_message)
            positiveButton(R.string.read_permission_dialog_grant) {
                ActivityCompat.requestPermissions(activity, arrayOf(permission), 0)
            }
            negativeButton(R.string.bt_cancel)
        }
    }
}
