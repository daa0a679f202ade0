/*
 * Shows a bottom sheet with buttons to open BackupActivity or close the sheet; when it is
 * dismissed, it records the hint key as shown and, if the checkbox is ticked, saves the backup
 * hint as hidden.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo.dialog

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.dialog.BaseBottomSheetDialogFragment
import net.galmetec.lifeup.databinding.DialogBackupHintBinding
import net.galmetec.lifeup.ui.mvp.backup.BackupActivity
import unnamed.MainSettings as AppSettings
import unnamed.HintManager as HintRecorder

class BackupHintBottomDialog : BaseBottomSheetDialogFragment<DialogBackupHintBinding>(DialogBackupHintBinding::inflate) {

    override fun initView(binding: DialogBackupHintBinding) = binding.run {
        btnBackup.setOnClickListener {
            val intent = Intent(activity, BackupActivity::class.java)
            startActivity(intent)
        }

        btnClose.setOnClickListener {
            dismiss()
        }

        // Back presses and outside taps no longer close the sheet, which leaves the close button
        // to dismiss it.
        isCancelable = false

        setOnDismissAction {
            lifecycleScope.launch {
                HintRecorder.markShown("keyMainBackup_v2")
                // The key is marked shown whether or not the box is ticked; only a ticked box also
                // stores the hidden flag.
                if (checkbox.isChecked) {
                    AppSettings.setBackupHintHidden(true)
                }
            }
        }
    }
}
