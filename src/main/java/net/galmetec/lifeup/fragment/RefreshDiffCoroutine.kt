/*
 * Computes a DiffUtil result from the old data to the new list and stores it in the shared ref
 * that ApplyDiffResultRunnable reads.
 */
package net.galmetec.lifeup.fragment

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.adapters.ToDoItemDiffCallback
import unnamed.ToDoItem

class RefreshDiffCoroutine(
    private val refresh: RefreshDataSetCoroutine,
    private val context: Context,
    private val list: List<ToDoItem>,
    private val data: List<ToDoItem>?,
    private val mutableDiffResult: Ref.ObjectRef<DiffUtil.DiffResult?>
) {
    fun run() {
        val callback = ToDoItemDiffCallback(
            context, list
        )
        if (refresh.enableDiff) {
            // With diffing off or null/empty old data, the ref is left untouched, so the applier
            // falls back to a full replace while it is null.
            if (!data.isNullOrEmpty()) {
                callback.setOldList(data)
                mutableDiffResult.element =
                    DiffUtil.calculateDiff(callback, true)
            }
        }
    }
}
