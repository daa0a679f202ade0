package unnamed

import unnamed.AppUtils as AppContextHolder
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import splitties.lifecycle.coroutines.awaitState
import splitties.permissions.internal.PermissionRequestDialogFragment
import splitties.permissions.PermissionRequestResult as PermissionResult

/**
 * Below API 23 permissions are granted at install time, so they always count as granted here.
 */
fun isPermissionGranted(permission: String): Boolean =
    android.os.Build.VERSION.SDK_INT < 23 || AppContextHolder.getAppContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

/**
 * Shows the permission dialog unless every permission is already granted.
 * If the fragment manager has saved its state, waits for the lifecycle to be resumed first.
 */
suspend fun requestPermissions(fragmentManager: FragmentManager, lifecycle: Lifecycle, array: Array<String>): PermissionResult =
    if (android.os.Build.VERSION.SDK_INT < 23 || array.all { isPermissionGranted(it) }) PermissionResult.Granted
    else {
        val dialogFragment = PermissionRequestDialogFragment()
        dialogFragment.permissionNames = array

        // showNow throws once the manager has saved its state, so the dialog waits until the
        // lifecycle is resumed again.
        if (!fragmentManager.isStateSaved) dialogFragment.showNow(fragmentManager, null)
        else {
            lifecycle.awaitState(Lifecycle.State.RESUMED)
            dialogFragment.showNow(fragmentManager, null)
        }
        dialogFragment.awaitResult()
    }
