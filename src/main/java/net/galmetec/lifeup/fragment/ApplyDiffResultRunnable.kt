/*
 * Applies a new to-do list to the fragment's adapter on the UI side. If the shared ref holds a
 * DiffResult, the adapter gets it with the list. Otherwise the data is cleared and refilled with
 * full change notifications. Then the list state is synced and a one-shot callback is set to
 * report the item count on a later RecyclerView pass. Finally afterRefreshRunnable is posted, and
 * any exception is recorded and printed instead of rethrown.
 */
package net.galmetec.lifeup.fragment

import androidx.recyclerview.widget.DiffUtil
import kotlin.jvm.internal.Ref
import unnamed.CrashReporter
import unnamed.ToDoItem

class ApplyDiffResultRunnable(
    private val refresh: RefreshDataSetCoroutine,
    private val mutableDiffResult: Ref.ObjectRef<DiffUtil.DiffResult?>,
    private val list: List<ToDoItem>
) : Runnable {
    override fun run() {
        val fragment = refresh.fragment

        try {
            // RefreshDiffCoroutine fills this ref only when diffing is enabled and old data was
            // non-empty; null selects the full replace below.
            val diffResult = mutableDiffResult.element
            if (diffResult != null) {
                fragment.adapter.setNewDiffData(
                    diffResult, list
                )
            } else {
                if (fragment.adapter.data.size > 0) {
                    fragment.adapter.data.clear()
                    fragment.adapter.notifyDataSetChanged()
                }
                fragment.adapter.data.addAll(list)
                fragment.adapter.notifyDataSetChanged()
            }
            fragment.syncListState(fragment.listState)
            // one-shot callback that clears itself after running
            fragment.onDataSetUpdated = {
                fragment.recyclerView.post {
                    fragment.onItemCountChanged(fragment.adapter.data.size)
                }
                fragment.onDataSetUpdated = null
            }
            fragment.recyclerView.post(fragment.afterRefreshRunnable)
        } catch (exception: Exception) {
            CrashReporter.getInstance().recordException(exception)
            exception.printStackTrace()
        }
    }
}
