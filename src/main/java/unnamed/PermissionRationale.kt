package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import kotlinx.coroutines.suspendCancellableCoroutine
import net.galmetec.lifeup.R
import splitties.permissions.PermissionRequestResult as PermissionResult
import kotlin.coroutines.resume

/**
 * Asks for [permissions] after a dialog that explains why ([title], [message]). Returns once all
 * are granted; throws when the user declines. After a permanent denial, a dialog with
 * [goToSettingsMessage] offers the app's settings page, where the user can still grant them.
 */
suspend fun FragmentActivity.requestPermission(
    permissions: Array<String>,
    title: String,
    message: String,
    goToSettingsMessage: String
) {
    if (permissions.all { isPermissionGranted(it) }) return
    check(confirm(title, message)) { "not granted permissions" }
    val result = requestPermissions(supportFragmentManager, lifecycle, permissions)
    if (result == PermissionResult.Granted) return
    if (result == PermissionResult.Denied.DoNotAskAgain && confirm(title, goToSettingsMessage)) {
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        )
    }
    throw IllegalStateException("not granted permissions")
}

/** True when the user presses the positive button; cancel or dismissal gives false. */
private suspend fun FragmentActivity.confirm(title: String, message: String): Boolean =
    suspendCancellableCoroutine { cont ->
        MaterialDialog(this).show {
            title(text = title)
            message(text = message)
            positiveButton(android.R.string.ok) { if (cont.isActive) cont.resume(true) }
            negativeButton(R.string.bt_cancel) { if (cont.isActive) cont.resume(false) }
            onDismiss { if (cont.isActive) cont.resume(false) }
        }
    }
