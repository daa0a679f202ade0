package net.galmetec.lifeup.ui.mvvm.main.todo

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.ToDoItemDiffCallback
import net.galmetec.lifeup.databinding.FragmentTodoBinding
import net.galmetec.lifeup.models.TaskModel
import unnamed.AppLogger
import unnamed.BackupPreferences
import unnamed.CrashReporter
import unnamed.GlobalCoroutineScope
import unnamed.SectionTaskModel
import unnamed.SoundEffectPlayer
import unnamed.TaskUpdateParams
import unnamed.TimeUtils
import unnamed.TodoActivityBinder
import unnamed.gone
import unnamed.onFailure
import unnamed.onSuccess
import unnamed.visible

class ToDoFragment  {
    class HideAppBarLayout(private val fragment: ToDoFragment) {
        suspend fun run() {
            try {
                fragment.binding?.appBarHome?.gone()
            } catch (e: Exception) {
                AppLogger.logException(e)
                CrashReporter.getInstance().recordException(e)
            }
        }
    }

    class BottomSheetSetup(
        private val view: View,
        private val fragment: ToDoFragment
    ) : (BottomSheetDialog) -> Unit {
        override fun invoke(bottomSheet: BottomSheetDialog) {
            // Dismissing the sheet in any way calls onViewClick with the same view.
            bottomSheet.setOnDismissListener { fragment.onViewClick(view) }
            bottomSheet.setContentView(view)
        }
    }

    class TaskDateSelectedHandler(
        private val fragment: ToDoFragment,
        private val item: TaskModel,
        private val position: Int
    ) : (java.util.Date) -> Unit {
        override fun invoke(startTime: java.util.Date) {
            // Waits until the fragment is resumed. The task is saved first, so the row refresh and
            // the reload both see the new date.
            fragment.lifecycleScope.launchWhenResumed {
                fragment.viewModel.updateSingleTask(item, TaskUpdateParams.Date(startTime))
                fragment.mAdapter.refreshNotifyItemChanged(position)
                fragment.refreshTasks(checkIfSetNotification = true)
            }
        }
    }

    object DismissFilterSheet : (BottomSheetDialog) -> Unit {
        override fun invoke(bottomSheet: BottomSheetDialog) {
            bottomSheet.setOnDismissListener {
                BackupPreferences.instance.setBackupFileSizeAlarmState(2)
            }
        }
    }

    class AutoBackupBinder(private val fragment: ToDoFragment) {
        suspend fun bind() {
            val headBinding = fragment.headBinding ?: return
            headBinding.ivBackupState.visible()
            headBinding.ivBackupState.setImageResource(R.drawable.ic_baseline_cloud_download_24)
            // Drops any earlier click action on the icon while the check is in progress.
            headBinding.ivBackupState.setOnClickListener(null)

            val result = GlobalCoroutineScope.async {
                with(fragment.processService) {
                    // Any other method throws inside async, and await rethrows it out of bind, so
                    // neither result branch runs.
                    when (backupMethod) {
                        0 -> fetchBackupList()
                        1 -> loadConfig()
                        else -> error("illegal auto backup method")
                    }
                }
            }.await()

            result.onSuccess { queryOut ->
                if (queryOut.isSuccessful()) {
                    fragment.refreshBackupState()
                } else {
                    headBinding.ivBackupState.setImageResource(R.drawable.ic_baseline_cloud_upload_24)
                    // The detail is shown once now, and tapping the layout shows it again.
                    fragment.onTaskFilterChanged(queryOut.detail())
                    headBinding.layoutBackupState.setOnClickListener {
                        fragment.onTaskFilterChanged(queryOut.detail())
                    }
                }
            }.onFailure { throwable, _, msg ->
                headBinding.ivBackupState.setImageResource(R.drawable.ic_baseline_cloud_upload_24)
                headBinding.layoutBackupState.setOnClickListener {
                    // Prefers the failure message, then the throwable's message, then fixed text.
                    fragment.onKeywordChanged(msg ?: throwable?.message ?: "unknown error")
                }
            }
        }
    }

    class ActivityBindingCoroutine(
        private val fragment: ToDoFragment,
        private val binding: FragmentTodoBinding
    ) {
        suspend fun run() {
            val activityBinder = TodoActivityBinder()
            // Without an activity this returns early, and the overdue event is not reset.
            activityBinder.bind(fragment.activity ?: return, binding)
            fragment.viewModel.resetOverdueHandleEvent()
        }
    }

    class FilterChangeHandler(private val fragment: ToDoFragment) : (Int, Boolean) -> Unit {
        override fun invoke(which: Int, withAnim: Boolean) {
            // Any other value leaves the sort alone but still refreshes the list.
            when (which) {
                0 -> fragment.viewModel.sortTasks("all", withAnim)
                1 -> fragment.viewModel.sortTasks("today", withAnim)
                2 -> fragment.viewModel.sortTasks("week", withAnim)
            }
            fragment.refreshTaskList()
        }
    }

    class StartupTaskRunnable : Runnable {
        override fun run() {
            SoundEffectPlayer.refresh()
        }
    }

    class DiffResultCoroutine(
        private val section: ToDoViewModel.SectionList,
        private val fragment: ToDoFragment,
        private val mutableDiffResult: Ref.ObjectRef<DiffUtil.DiffResult?>,
        private val data: List<SectionTaskModel>
    ) {
        suspend fun run() {
            // When diffing is off, or the fragment has no context, the element is left unchanged,
            // so the caller cannot rely on it being set.
            if (!section.isDiffEnabled) return
            val startTime = TimeUtils.now()
            val context = fragment.context ?: return
            val itemDiffCb = ToDoItemDiffCallback(context, section.taskList)
            // The result goes into the shared Ref so the caller can read it after run returns.
            mutableDiffResult.element = fragment.viewModel.calculateDiffResult(data, itemDiffCb)
            AppLogger.log("diff cost time ${TimeUtils.now() - startTime}")
        }
    }

    class FootViewUpdater(
        private val fragment: ToDoFragment,
        private val hideFootView: Boolean
    ) : () -> Unit {
        override fun invoke() {
            fragment.getHandler().post {
                val headBinding = fragment.headBinding
                headBinding?.progressindicator?.let { pb ->
                    if (headBinding != null && pb.visibility == View.VISIBLE) {
                        pb.gone()
                    }
                }
                AppLogger.log("tasksList.observe checkUnstartedTaskAndUpdateFootView")
                val allTaskNum = fragment.mAdapter.data.size

                // The footer is removed only when hiding is asked for and the list has items.
                // Otherwise the slot just past the last item is refreshed, e.g. 5 items update
                // position 5.
                if (hideFootView && allTaskNum > 0) {
                    fragment.removeFootView()
                } else {
                    fragment.updateItemAt(allTaskNum)
                }

                // 最后检查是否需要高亮某个item
                fragment.viewModel.getPendingTaskId()?.let {
                    fragment.onTaskIdSelected(it)
                }
            }

            // This runs right away, before the posted block, so the ids are cleared even though
            // the footer and highlight work has not happened yet.
            fragment.notifyIdsToRefresh = null
        }
    }
}
