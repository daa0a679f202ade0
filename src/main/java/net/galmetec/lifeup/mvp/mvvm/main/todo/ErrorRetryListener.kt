/*
 * On click, shows the stored error's message in the fragment's error dialog, with a fixed text
 * when the message is null.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.view.View
import net.galmetec.lifeup.databinding.HeadViewToDoBinding

class ErrorRetryListener(
    private val error: Throwable,
    private val owner: AutoBackupCoroutine,
    binding: HeadViewToDoBinding
) : View.OnClickListener {
    override fun onClick(it: View?) {
        owner.fragment.showErrorDialog(error.message ?: "unknown error")
    }
}
