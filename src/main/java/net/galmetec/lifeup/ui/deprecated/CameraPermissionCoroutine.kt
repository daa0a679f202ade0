/*
 * Asks for the camera permission and, once it is held, starts the system camera pointed at a file
 * named photos in the application's external cache directory. invoke runs requestCameraPermissions
 * first. That method returns when the permission is held, or at once below Android 6.0, and throws
 * when the user declines a dialog. invoke logs any such exception and returns without starting the
 * camera, so the capture intent is sent only after the permission step finishes normally.
 */
package net.galmetec.lifeup.ui.deprecated

import android.Manifest
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import java.io.File
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import unnamed.AppSettingsLauncher
import unnamed.FileUris
import unnamed.LabeledValue
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.PermissionRequests
import splitties.permissions.PermissionRequestResult as PermissionResult
import unnamed.awaitChoice
import unnamed.logException

internal class CameraPermissionCoroutine(private val activity: AddToDoItemActivity) {

    suspend operator fun invoke() {
        try {
            requestCameraPermissions()
        } catch (e: Exception) {
            logException(e)
            return
        }

        val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = File(LifeUpApplication.lifeUpApplication.externalCacheDir, "photos")
        // A file left from an earlier capture is deleted before the camera is asked to write to
        // the same path.
        if (file.exists()) file.delete()

        val u = FileUris.fromFile(file)
        i.putExtra(MediaStore.EXTRA_OUTPUT, u)
        // The grant flags let the camera app read and write the URI it is given.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // 11 is the camera request code handled in onActivityResult
        activity.startActivityForResult(i, 11)
    }

    private suspend fun requestCameraPermissions() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        val title = activity.getString(R.string.permission_camera_request_title)
        val content = activity.getString(R.string.permission_camera_request_message)
        val goToSettingsContent = activity.getString(R.string.permission_camera_request_go_to_settings_message)
        val cancel = activity.resources.getText(2131886522)
        val fragmentManager = activity.supportFragmentManager
        val lifecycle = activity.lifecycle
        // Below Android 6.0 runtime permissions do not exist, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

        // the explanation dialog is shown before every request
        val alwaysShowRationale = true
        var requestCount = 0
        while (true) {
            if (permissions.all { PermissionRequests.isGranted(it) }) return
            if (requestCount > 0 || alwaysShowRationale ||
                permissions.any { activity.shouldShowRequestPermissionRationale(it) }) {
                val dialog = MaterialDialog(activity)
                dialog.title(text = title)
                dialog.message(text = content)
                val confirmed = dialog.awaitChoice(LabeledValue.of(true), LabeledValue(cancel, false), dismissValue = false)
                // Declining, or dismissing (which counts as false), makes check throw
                // IllegalStateException and ends the loop.
                check(confirmed) { "not granted permissions" }
            }
            val result = PermissionRequests.request(fragmentManager, lifecycle, permissions)
            requestCount++
            if (result == PermissionResult.Granted) return
            // Any result other than a permanent denial goes back to the top of the loop to explain
            // and ask again.
            if (result is PermissionResult.Denied.JustAsked || result !is PermissionResult.Denied.DoNotAskAgain) continue

            // permanently denied: ask the user to grant it in the app settings
            val settingsDialog = MaterialDialog(activity)
            settingsDialog.title(res = 2131887493)
            settingsDialog.message(text = goToSettingsContent)
            val goToSettings = settingsDialog.awaitChoice(LabeledValue.of(true), LabeledValue(cancel, false), dismissValue = false)
            check(goToSettings) { "not granted permissions" }
            // The loop then re-checks the permission at the top of the next pass.
            AppSettingsLauncher.launch(activity, lifecycle)
        }
    }


}
