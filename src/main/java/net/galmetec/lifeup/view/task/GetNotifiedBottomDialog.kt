/*
 * Shows a bottom sheet that asks the user to allow notifications and cannot be canceled. Allow
 * runs a coroutine in the fragment's lifecycle scope. Below Android 13 it offers to open the app's
 * system details page. From Android 13 on it requests POST_NOTIFICATIONS in a loop until the
 * permission is granted, and sends the user to settings when the system will no longer ask. Deny
 * opens a confirmation dialog that stores a prompt state in AppPreferences and then closes both
 * dialogs.
 */
package net.galmetec.lifeup.view.task

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.dialog.BaseBottomSheetDialogFragment
import net.galmetec.lifeup.databinding.DialogGetNotifiedBinding
import unnamed.AppPreferences
import unnamed.AppUtils as ContextHolder
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import unnamed.LabeledValue as DialogButton
import unnamed.CrashReporter
import unnamed.isPermissionGranted
import unnamed.requestPermissions
import splitties.permissions.PermissionRequestResult as PermissionResult
import unnamed.SettingsReturnWaiter as SettingsHelper
import unnamed.showAndAwait

class GetNotifiedBottomDialog : BaseBottomSheetDialogFragment<DialogGetNotifiedBinding>(
    DialogGetNotifiedBinding::inflate
) {
    override fun initView(binding: DialogGetNotifiedBinding) {
        binding.btnAllow.setOnClickListener {
            this.requestNotificationPermission()
        }
        binding.btnDeny.setOnClickListener {
            this.showGetNotifiedDialog(it)
        }
        // With canceling turned off, back presses and outside taps do nothing, so the sheet closes
        // only through its own flows.
        isCancelable = false
        configureBottomSheet {}
    }

    private fun showGetNotifiedDialog(view: View) {
        DialogBuilder(view.context).show {
            title(R.string.dialog_permission_get_notified)
            message(text = getString(R.string.dialog_title_confirm_confirm_desc))
            positiveButton(R.string.btn_deny) {
                // The prompt state is stored before either dialog closes. Inside this block,
                // dismiss() closes the confirmation and the qualified call closes the bottom
                // sheet.
                AppPreferences.INSTANCE.setNotificationPromptState(2)
                dismiss()
                this@GetNotifiedBottomDialog.dismiss()
            }
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            negativeButton(R.string.btn_cancel) {
                // Cancel closes only the confirmation, which leaves the bottom sheet open for
                // another choice.
                dismiss()
            }
        }
    }

    private fun requestNotificationPermission() = lifecycleScope.launch {
        // Notification permission is a runtime permission only from Android 13 (TIRAMISU) on, so
        // older versions can change it only in the app's system settings page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val granted =
                DialogBuilder(requireContext())
                    .title(R.string.permission_common_go_to_settings_title)
                    .message(text = getString(R.string.permissison_notification_go_to_settings))
                    .apply { setCancelable(false) }
                    .showAndAwait(DialogButton.FACTORY.create(true), DialogButton(getString(R.string.btn_cancel), false), dismissValue = false)
            // showAndAwait suspends until the user answers. Both cancel and a dismiss give false,
            // and in that case the sheet stays open.
            if (granted) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:${ContextHolder.getAppContext().packageName}")
                startActivity(intent)
                dismiss()
            }
            return@launch
        }
        try {
            val activity = requireActivity()
            // The activity, the fragment manager and the lifecycle are captured once, so every
            // pass of the loop requests through the same result source.
            val activityResultSource = parentFragmentManager
            val lifecycle = lifecycle
            val permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            val goToSettingsMessage =
                getString(R.string.permissison_notification_go_to_settings)
            val canceledMessage = activity.resources.getText(R.string.btn_cancel)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                var count = 0
                // The condition checks the grant again on each pass, so a grant made in system
                // settings ends the loop even without a Granted result.
                while (!permissions.all { isPermissionGranted(it) }) {
                    if (count <= 0) {
                        // the result of the rationale check is not used
                        permissions.any { activity.shouldShowRequestPermissionRationale(it) }
                    }
                    val result = requestPermissions(
                        activityResultSource,
                        lifecycle,
                        permissions
                    )
                    count++

                    if (result == PermissionResult.Granted) {
                        break
                    }
                    when (result) {
                        is PermissionResult.Denied.JustAsked -> Unit

                        is PermissionResult.Denied.DoNotAskAgain -> {
                            val result2 =
                                DialogBuilder(activity)
                                    .title(R.string.permission_common_go_to_settings_title)
                                    .message(text = goToSettingsMessage)
                                    .apply { setCancelable(false) }
                                    .showAndAwait(DialogButton.FACTORY.create(true), DialogButton(canceledMessage, false), dismissValue = false)
                            // Choosing cancel throws, which skips dismiss(). The catch below
                            // reports the exception and the sheet stays showing.
                            if (!result2) {
                                throw IllegalStateException("not granted permissions")
                            }
                            // wait until the user comes back from the system settings
                            SettingsHelper.await(activity, lifecycle)
                        }

                        else -> Unit
                    }
                }
            }
            // Reached only once every permission in the array is granted.
            dismiss()
        } catch (e: Exception) {
            // Any exception, including one from requireActivity() on a detached fragment, is
            // reported here instead of propagating, and the sheet is left open.
            CrashReporter.getInstance().report(e)
        }
    }
}
