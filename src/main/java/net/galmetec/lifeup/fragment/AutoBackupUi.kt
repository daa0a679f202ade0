/*
 * Shows the cloud backup icon, runs the configured auto backup and then updates the icon and click
 * handlers to match the result. The icon starts as the cloudy image. If the status is not
 * configured or the backup fails, the icon switches to the cloud-off image and the click area gets
 * a retry or error listener that holds the result.
 */
package net.galmetec.lifeup.fragment

import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import net.galmetec.lifeup.R
import unnamed.Result

suspend fun ToDoFragment.startAutoBackupUi() {
    val rootView = ToDoFragment.getCloudBackupView(this)
    rootView?.findViewById<ImageView?>(R.id.iv_cloud_backup)?.visibility = View.VISIBLE
    rootView?.findViewById<ImageView?>(R.id.iv_cloud_backup)?.setImageResource(R.drawable.ic_cloudy)
    rootView?.findViewById<ImageView?>(R.id.iv_cloud_backup)
            ?.setOnClickListener(AutoBackupIconClickListener)

    // The backup runs in GlobalScope, not the fragment's scope, and this function suspends until
    // it finishes; an unsupported backup method makes autoBackupResult throw, and await rethrows
    // that exception here.
    val deferred = GlobalScope.async { autoBackupResult() }

    when (val r = deferred.await()) {
        is Result.Success -> {
            val status = r.value
            if (status.isConfigured()) {
                ToDoFragment.refreshCloudBackupStatus(this)
            } else {
                rootView?.findViewById<ImageView?>(R.id.iv_cloud_backup)?.let {
                    it.setImageResource(R.drawable.ic_baseline_cloud_off_24)
                    ToDoFragment.showCloudBackupMessage(this, status.message())
                }
                rootView?.findViewById<View?>(R.id.click_sp_cloud_backup)
                        ?.setOnClickListener(AutoBackupRetryListener(this, r))
            }
        }

        else -> {
            // Any result that is not Success is handled as an Error and passed as it is to the
            // error listener.
            r as Result.Error
            rootView?.findViewById<ImageView?>(R.id.iv_cloud_backup)?.setImageResource(R.drawable.ic_baseline_cloud_off_24)
            rootView?.findViewById<View?>(R.id.click_sp_cloud_backup)
                    ?.setOnClickListener(AutoBackupErrorListener(this, r))
        }
    }
}
