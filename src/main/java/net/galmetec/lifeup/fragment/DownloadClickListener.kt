/*
 * Handles a tap that downloads a cloud backup once a confirmation dialog is accepted. On confirm
 * it disables the tapped view and the download button, then picks the simple or full download from
 * the configured auto backup method. On success it dismisses the bottom sheet, refreshes the
 * backup status and shows a toast; on failure it shows the error and re-enables both buttons.
 */
package net.galmetec.lifeup.fragment

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import net.galmetec.lifeup.R
import net.galmetec.lifeup.view.dialog.DelayConfirmDialog
import unnamed.CloudBackupInfo
import unnamed.Result
import unnamed.ToastHelper as ToastUtils

class DownloadClickListener(
    private val rootView: View,
    private val fragment: ToDoFragment,
    item: CloudBackupInfo,
    private val context: Context?,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        DelayConfirmDialog(context, fragment).apply {
            delayInSeconds = 3
            showWithBeforeShowing {
                title(R.string.title_alert)
                message(R.string.dialog_msg_download_cloud_backup)

                positiveButton(R.string.dialog_btn_positive_proceed) {
                    // launchWhenStarted suspends the block whenever the fragment's lifecycle drops
                    // below STARTED, so the download and the UI updates that follow only proceed
                    // while the fragment is started.
                    fragment.lifecycleScope.launchWhenStarted {
                        // Both controls stay disabled while the download is pending, so a new tap
                        // on this sheet cannot start another download until it fails.
                        view.isEnabled = false
                        rootView.findViewById<MaterialButton>(R.id.btn_download).isEnabled =
                            false
                        val method = ToDoFragment.getCloudBackupManager(fragment).getAutoBackupMethod()
                        // Method 0 maps to the simple download and 1 to the full one, the same
                        // mapping autoBackupResult uses; any other value throws
                        // IllegalStateException.
                        val resultDownload = when (method) {
                            0 -> ToDoFragment.getCloudBackupManager(fragment).downloadBackupSimple()
                            1 -> ToDoFragment.getCloudBackupManager(fragment).downloadBackupFull()
                            else -> error("illegal auto backup method")
                        }


                        when (resultDownload) {
                            is Result.Success -> {
                                dialog.dismiss()
                                ToDoFragment.refreshCloudBackupStatus(fragment)
                                ToastUtils.showToast(fragment.getString(R.string.backup_success_custom))
                            }

                            else -> {
                                // A result that is not Success is treated as an Error; its message
                                // goes on a new line after the fixed error text.
                                resultDownload as Result.Error
                                ToastUtils.showToast(
                                    fragment.getString(R.string.msg_error_download_cloud_backup) + "\n" + resultDownload.error.message
                                )
                                view.isEnabled = true
                                rootView.findViewById<MaterialButton>(R.id.btn_download).isEnabled =
                                    true
                            }
                        }
                    }
                }
            }
        }
    }
}
