/*
 * On click, starts the fragment's image-based share with the successful result's content.
 */
package net.galmetec.lifeup.fragment

import android.view.View
import unnamed.LoadResult

internal class ResultSuccessClickListener(
    private val fragment: ToDoFragment,
    private val result: LoadResult.Success
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startShareTaskWithImageTwo(result.data.content)
    }
}
