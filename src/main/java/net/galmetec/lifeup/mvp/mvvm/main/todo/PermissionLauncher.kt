/*
 * Requests calendar read and write permissions in the fragment's coroutine scope, looping until
 * both are granted or the loop gives up by throwing. Any exception, including those thrown here,
 * is caught and logged.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.Manifest
import android.os.Build
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.AppSettings
import unnamed.AppLogger as ErrorLogger
import splitties.permissions.PermissionRequestResult as PermissionResult
import unnamed.Permissions

class PermissionLauncher(private val fragment: ToDoFragment) : () -> Unit {
    override fun invoke() {
        fragment. lifecycleScope.launch {
            try {
                val permissions = arrayOf(
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
                )
                val activity = fragment.requireActivity()
                val manager = fragment.parentFragmentManager
                val lifecycle = fragment.lifecycle
                // Runtime permissions only exist from API 23 on
                if (Build.VERSION.SDK_INT < 23) return@launch
                // The settings screen is never opened for denied permissions
                val openSettings = false
                // Counts requests, so a second pass through the loop ends at the check below
                // instead of asking again.
                var attempts = 0
                while (true) {
                    if (permissions.all { Permissions.isGranted(it) }) return@launch
                    // After one request, or when the system wants a rationale shown, the loop
                    // throws here because openSettings is false.
                    if (attempts > 0 || permissions.any { activity.shouldShowRequestPermissionRationale(it) }) {
                        if (!openSettings) throw IllegalStateException("not granted permissions")
                    }
                    val result = Permissions.request(manager, lifecycle, permissions)
                    attempts++
                    if (result == PermissionResult.Granted) return@launch
                    // With openSettings false, a permanent denial also throws to the catch block.
                    if (result is PermissionResult.Denied.DoNotAskAgain) {
                        if (!openSettings) throw IllegalStateException("not granted permissions")
                        AppSettings.open(activity, lifecycle)
                    }
                }
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }
}
