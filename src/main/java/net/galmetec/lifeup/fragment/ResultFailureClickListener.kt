/*
 * On click, shows the failure's error message as a toast, or "unknown error" when the message is
 * null.
 */
package net.galmetec.lifeup.fragment

import android.view.View
import unnamed.LoadResult

internal class ResultFailureClickListener(
    private val fragment: ToDoFragment,
    private val result: LoadResult.Failure
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.showErrorToast(result.error.message ?: "unknown error")
    }
}
