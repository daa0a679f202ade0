/*
 * Applies each non-null task list emission to the fragment's adapter so that only the latest
 * update stays alive. For every value it snapshots the adapter data and cancels the still-active
 * job held in the shared jobRef. It then launches a new job that waits for the resumed state and
 * may compute a DiffUtil result off the main thread. Finally that job replaces the adapter data,
 * refreshes the empty view and arms fragment.pendingCallback for the foot view and selection.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.adapters.ToDoItemDiffCallback
import net.galmetec.lifeup.utils.CrashReporter
import net.galmetec.lifeup.utils.DebugLog
import net.galmetec.lifeup.utils.animationReplaceData
import kotlin.jvm.internal.Ref

class TasksObserver(
    private val fragment: ToDoFragment,
    private val jobRef: Ref.ObjectRef<Job?>,
) : Observer<ToDoViewModel.TaskListWrapper?> {
    override fun onChanged(taskListWrapper: ToDoViewModel.TaskListWrapper?) {
        if (taskListWrapper != null) {
            DebugLog.log("tasksList.observe")
            val result = Ref.ObjectRef<DiffUtil.DiffResult?>()
            result.element = null
            val oldValue = Ref.ObjectRef<List<MultiItemEntity?>>()
            // The snapshot is taken before launching, so the diff compares against the list shown
            // when this emission arrived.
            oldValue.element = fragment.adapter.data
            // Cancelling the earlier job keeps it from applying an outdated list after this one.
            if (jobRef.element?.isActive == true) {
                DebugLog.log("tasksList.observe isActive cancel")
                jobRef.element?.cancel()
            }

            jobRef.element = fragment.lifecycleScope.launchWhenResumed {

                withContext(Dispatchers.Default) {
                    if (taskListWrapper.diffEnabled) {
                        // Without a context the diff is skipped and result stays null, so the data
                        // is swapped through animationReplaceData instead.
                        val context = fragment.context ?: return@withContext
                        val callback = ToDoItemDiffCallback(context, taskListWrapper.taskList)
                        result.element =
                            fragment.viewModel.calculateDiffResult(oldValue.element, callback)
                    }
                }
                DebugLog.log("tasksList.observe after diff")
                try {
                    // This throws if a newer emission cancelled the job during the diff, which
                    // keeps stale data away from the adapter.
                    ensureActive()
                    DebugLog.log("tasksList.observe post")

                    // checkEmptyState is skipped for an empty list when listType is 0 and for a
                    // non-empty list when listType is 2; an empty list with listType 2 still calls
                    // it.
                    if ((taskListWrapper.taskList.isEmpty() || fragment.listType != 2) && (!taskListWrapper.taskList.isEmpty() || fragment.listType != 0))
                        fragment.checkEmptyState()

                    if (result.element != null) {
                        DebugLog.log("tasksList.observe setNewDiffData")
                        fragment.adapter.setNewDiffData(result.element!!, taskListWrapper.taskList)
                    } else {
                        DebugLog.log("tasksList.observe animationReplaceData")
                        fragment.adapter.animationReplaceData(taskListWrapper.taskList)
                    }

                    DebugLog.log("tasksList.observe after replace data")
                    fragment.refreshEmptyView()
                    // The callback clears itself right after posting, so it runs once per arming,
                    // and the posted block reads the adapter size and selectedTaskId only when it
                    // executes.
                    fragment.pendingCallback = {
                        fragment.recyclerView.post {
                            DebugLog.log("tasksList.observe checkUnstartedTaskAndUpdateFootView")
                            val task = fragment.adapter.data.size
                            fragment.updateFootView(task)
                            val id = fragment.viewModel.selectedTaskId
                            if (id != null) {
                                fragment.updateSelectedTask(id)
                            }
                        }
                        fragment.pendingCallback = null
                    }
                    fragment.recyclerView.post(fragment.footRunnable)

                } catch (t: Exception) {
                    CrashReporter.get().report(t)
                    DebugLog.logError(t)
                }
            }
        }
    }
}
