// Stand-in for Splitties' permissions module (not on Maven Central): a fragment without a window
// that asks the system for permissions and hands back the outcome.
package splitties.permissions.internal

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CompletableDeferred
import splitties.permissions.PermissionRequestResult

class PermissionRequestDialogFragment : DialogFragment() {
    var permissionNames: Array<String> = emptyArray()
    private val result = CompletableDeferred<PermissionRequestResult>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showsDialog = false
        @Suppress("DEPRECATION")
        requestPermissions(permissionNames, 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        result.complete(when {
            permissions.isNotEmpty() && denied.isEmpty() -> PermissionRequestResult.Granted
            denied.any { !shouldShowRequestPermissionRationale(it) } -> PermissionRequestResult.Denied.DoNotAskAgain
            else -> PermissionRequestResult.Denied.JustAsked
        })
        dismissAllowingStateLoss()
    }

    suspend fun awaitResult(): PermissionRequestResult = result.await()
}
