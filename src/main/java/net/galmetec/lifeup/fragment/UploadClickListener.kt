/*
 * Handles a tap that uploads a cloud backup once a confirmation dialog is accepted. On confirm it
 * disables the tapped view and the upload button and calls uploadBackup. On success it dismisses
 * the sheet, saves an upload record for the given time and the item's backup tag, notifies the
 * fragment and restarts the application. On failure it shows the error in a toast and re-enables
 * both buttons.
 */
package net.galmetec.lifeup.fragment

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.ActivityManager
import net.galmetec.lifeup.view.dialog.DelayConfirmDialog
import org.litepal.LitePal
import unnamed.CloudBackupInfo
import unnamed.Result
import unnamed.ToastHelper as ToastUtils

class UploadClickListener(
    private val rootView: View,
    private val time: Long,
    private val fragment: ToDoFragment,
    private val item: CloudBackupInfo,
    private val context: Context?,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        DelayConfirmDialog(context, fragment).apply {
            delayInSeconds = 3
            showWithBeforeShowing {
                title(R.string.title_alert)
                message(R.string.dialog_msg_cloud_backup)
                positiveButton(R.string.dialog_btn_positive_confirm) {
                    // The lock on LitePal's class object covers only the call that launches the
                    // coroutine; the upload itself runs later in the coroutine, after the lock is
                    // released.
                    synchronized(LitePal::class.java) {
                        fragment.lifecycleScope.launchWhenStarted {
                            view.isEnabled = false
                            rootView.findViewById<MaterialButton>(R.id.btn_upload).isEnabled =
                                false

                            when (val resultUpload = ToDoFragment.getCloudBackupManager(fragment).uploadBackup()) {
                                is Result.Success -> {
                                    dialog.dismiss()

                                    // The record and the fragment notification come before
                                    // restartApplication(true), which is the last call in this
                                    // branch.
                                    ToDoFragment.getCloudBackupManager(fragment).saveUploadRecord(time, item.backupTag())
                                    ToDoFragment.onCloudBackupUploaded(fragment)

                                    ActivityManager.restartApplication(true)
                                }

                                else -> {
                                    // A result that is not Success is treated as an Error; its
                                    // message follows the fixed error text on a new line, and both
                                    // buttons are enabled again so the user can retry.
                                    resultUpload as Result.Error
                                    ToastUtils.showToast(
                                        fragment.getString(R.string.msg_error_cloud_backup) + "\n" + resultUpload.error.message
                                    )
                                    view.isEnabled = true
                                    rootView.findViewById<MaterialButton>(R.id.btn_upload).isEnabled =
                                        true
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
