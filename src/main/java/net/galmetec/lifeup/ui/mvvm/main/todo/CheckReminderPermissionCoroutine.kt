/*
 * Asks for calendar read and write access before reminders are used, repeating until both are
 * granted or the user declines. Each pass checks the grant state and may show a rationale dialog.
 * It then launches the system request through the parent fragment manager and lifecycle. A
 * permanent denial leads to a dialog that points to the settings screen, followed by a wait for
 * the user to come back. Declining a dialog makes check throw, which ends the flow. Cancellation
 * is rethrown so the calling coroutine stops, while other exceptions are only logged.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import android.Manifest
import android.os.Build
import net.galmetec.lifeup.R
import unnamed.AppLogger
import unnamed.LabeledValue
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.SettingsReturnWaiter as PermissionRationale
import unnamed.isPermissionGranted
import unnamed.requestPermissions
import splitties.permissions.PermissionRequestResult as PermissionResult
import unnamed.showAndAwait as awaitResult
import kotlin.coroutines.cancellation.CancellationException

/**
 * 检查/请求所需权限，供提醒功能使用。
 */
class CheckReminderPermissionCoroutine(
    private val fragment: ToDoFragment,
) {
    /**
     * The caller suspends until the whole permission flow has finished; nothing is returned, so
     * the grant state must be read again afterwards if needed.
     */
    suspend operator fun invoke() {
        suspend fun checkReminderPermission() {
            try {
                val permissions = arrayOf(
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR,
                )

                val permissionRequestTitle = fragment.getString(R.string.permission_calendar_request_title)
                val permissionRequestMessage = fragment.getString(R.string.permission_calendar_request_message)
                val permissionRequestGotoSettingMessage =
                    fragment.getString(R.string.permission_calendar_request_go_to_settings_message)

                // Requires the fragment to be attached, since context!! throws
                // NullPointerException otherwise; the generic catch below logs that.
                val titleTextInSettings = fragment.context!!.resources
                    .getText(2131886522)

                val requestRationaleDialogHost = fragment.requireActivity()
                val resultListenerHost = fragment.parentFragmentManager
                val lifecycle = fragment.lifecycle

                // Runtime permissions exist only from Android M (API 23); on older versions
                // calendar access comes with installation, so the flow returns without asking.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

                // Counts the system requests made in this call; once it is above zero, every later
                // pass shows the rationale dialog, even when the system would not suggest one.
                var dialogShowCount = 0

                while (true) {
                    // Both permissions must be granted; a single missing grant sends the whole
                    // array through the request again.
                    val isAllPermissionsGranted = permissions.all { isPermissionGranted(it) }

                    if (!isAllPermissionsGranted) {
                        // 已请求过，或系统建议说明理由时，先展示说明对话框
                        if (dialogShowCount > 0 ||
                            permissions.any { requestRationaleDialogHost.shouldShowRequestPermissionRationale(it) }
                        ) {
                            // Suspends until the user chooses: positive gives true, while the
                            // negative button (labelled with the settings text) or dismissing
                            // gives false.
                            val isPermissionGranted = run showPermissionRequestDialog@{
                                val dialog = MaterialDialog(requestRationaleDialogHost)
                                dialog.title(text = permissionRequestTitle.toString())
                                dialog.message(text = permissionRequestMessage)
                                return@showPermissionRequestDialog dialog.awaitResult(
                                    positive = LabeledValue.FACTORY.create(true),
                                    negative = LabeledValue(titleTextInSettings, false),
                                    dismissValue = false,
                                )
                            }
                            // A false result makes check throw IllegalStateException, which leaves
                            // the loop and is logged by the catch below.
                            check(isPermissionGranted) { "not granted permissions" }
                        }

                        // Suspends until the system permission prompt reports back through the
                        // fragment manager, scoped to the fragment's lifecycle.
                        val permissionsResult = requestPermissions(
                            resultListenerHost,
                            lifecycle,
                            permissions,
                        )

                        // Incremented after each request, so after a JustAsked denial the second
                        // pass sees 1 and shows the rationale before asking again.
                        dialogShowCount++

                        when (permissionsResult) {
                            PermissionResult.Granted -> {
                                // Returns at once, skipping the recheck at the top of the loop.
                                return
                            }

                            is PermissionResult.Denied.JustAsked -> Unit

                            // 被永久拒绝时，引导用户前往设置页授权
                            is PermissionResult.Denied.DoNotAskAgain -> {
                                // The system will no longer show its own prompt, so the user must
                                // agree here before being sent to settings.
                                val isPermissionGranted = run showPermissionGotoSettings@{
                                    val dialog = MaterialDialog(requestRationaleDialogHost)
                                    dialog.title(res = 2131887493)
                                    dialog.message(text = permissionRequestGotoSettingMessage)
                                    return@showPermissionGotoSettings dialog.awaitResult(
                                        positive = LabeledValue.FACTORY.create(true),
                                        negative = LabeledValue(titleTextInSettings, false),
                                        dismissValue = false,
                                    )
                                }

                                check(isPermissionGranted) { "not granted permissions" }
                                // Suspends until the user returns from settings; the loop then
                                // rechecks the grants instead of assuming they were given.
                                PermissionRationale.await(requestRationaleDialogHost, lifecycle)
                            }

                            else -> Unit
                        }

                        // Every non-granted result loops back, so the flow ends only on a grant, a
                        // declined dialog or an exception.
                        continue
                    }

                    // Reached only when all permissions were already granted at the start of a
                    // pass.
                    break
                }
            } catch (e: CancellationException) {
                // Rethrown so the Exception handler below does not swallow coroutine cancellation.
                throw e
            } catch (e: Exception) {
                // Every other failure, including a declined dialog, is logged and not rethrown, so the
                // caller continues normally.
                AppLogger.logError(e)
            }
        }

        checkReminderPermission()
    }
}
