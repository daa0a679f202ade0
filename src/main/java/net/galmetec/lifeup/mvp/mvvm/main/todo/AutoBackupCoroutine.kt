/*
 * Runs one automatic backup and shows its outcome on the fragment's header binding through its b
 * and c views. run() first prepares those views. It then performs a local or remote backup on the
 * IO dispatcher. On success it either hides the header or shows the returned message. On failure
 * it reports the error and attaches an ErrorRetryListener to b.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import net.galmetec.lifeup.R
import net.galmetec.lifeup.utils.BackupStatus
import net.galmetec.lifeup.utils.NetResult
import net.galmetec.lifeup.utils.show

class AutoBackupCoroutine(
    private val fragment: ToDoFragment,
) {
    suspend fun run() {
        // Without a header binding, run() returns before any backup starts.
        val binding = fragment.headBinding ?: return

        binding.c.show()
        binding.c.setImageResource(R.drawable.ic_arrow_circle_up_24)
        // b has no click listener while the backup runs, and it keeps none after a success whose
        // status is hidden.
        binding.b.setOnClickListener(null)

        val result: NetResult<BackupStatus> = coroutineScope {
            // coroutineScope waits for the IO work and rethrows its exception, so an unknown
            // method such as 2 makes run() itself throw.
            async(Dispatchers.IO) {
                // the configured backup method picks which backup runs
                when (fragment.autoBackupHelper.backupMethod) {
                    0 -> fragment.autoBackupHelper.localBackup()
                    1 -> fragment.autoBackupHelper.remoteBackup()
                    else -> throw IllegalStateException("illegal auto backup method")
                }
            }.await()
        }

        if (result.isSuccess) {
            val data = result.value

            if (data.hidden) {
                fragment.hideHeader()
            } else {
                binding.c.setImageResource(R.drawable.ic_cloud_24)
                fragment.updateHeader(data.message)
                binding.b.setOnClickListener {
                    fragment.updateHeader(data.message)
                }
            }
        }

        if (result.isFailure) {

            val error = result.error
            // The error is read before reportFailure and dispose, and that captured value is what
            // the retry listener receives.
            result.reportFailure()
            result.dispose()

            binding.c.setImageResource(R.drawable.ic_cloud_24)

            binding.b.setOnClickListener(ErrorRetryListener(error, this, binding))
        }
    }
}
