/*
 * Requests the given permissions through EasyPermissions, using the fragment's storage-permission
 * rationale text. It uses request code 404, which the permission result callbacks must match.
 */
package net.galmetec.lifeup.fragment

import androidx.fragment.app.FragmentActivity
import net.galmetec.lifeup.R
import pub.devrel.easypermissions.EasyPermissions

internal class PermissionRequestAction(
    private val activity: FragmentActivity,
    private val fragment: ToDoFragment,
    private val perms: Array<String?>
) : () -> Unit {
    override fun invoke() {
        EasyPermissions.requestPermissions(
            activity,
            fragment.getString(R.string.request_storage_permission),
            404,
            *perms
        )
    }
}
