package net.galmetec.lifeup.ui.mvvm.main.todo

import android.os.Handler
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

import java.util.Date

import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel

import unnamed.AppLogger
import unnamed.CrashReporter
import unnamed.DetailLauncher
import unnamed.SectionTaskModel
import unnamed.TaskMoveRequest
import unnamed.UncompleteTaskHintProvider
import unnamed.animationReplaceData
import unnamed.lifecycleScopeOf

@Suppress(
    "SpellCheckingInspection",
    "UnnecessaryVariable",
    "LocalVariableName",
    "RedundantExplicitType"
)
class ToDoFragment {
    private suspend fun CoroutineScope.tasksObserveCoroutine(sectionList: ToDoViewModel.SectionList, mutableDiffResult: Ref.ObjectRef<DiffUtil.DiffResult?>, data: List<SectionTaskModel>) {
        // The diff runs on a background dispatcher so large lists don't block the main thread. The
        // result goes into the shared ref so it is still available after this block returns.
        withContext(Dispatchers.Default) {
            mutableDiffResult.element = calculateDiff(data, sectionList.taskList)
        }
        AppLogger.d("tasksList.observe after diff")

        try {
            // If the scope was cancelled while the diff was being computed, this throws and skips
            // the UI updates below, so a stale result is never applied.
            ensureActive()

            AppLogger.d("tasksList.observe post")

            // The empty view is refreshed in every case except two: an empty list when
            // taskListType is 2, and a non-empty list when taskListType is 0.
            if ((sectionList.taskList.isNotEmpty() || taskListType != 2)
                && (sectionList.taskList.isEmpty() || taskListType != 0)) {
                updateEmptyView()
            }

            // Without a diff result, the adapter falls back to an animated full replacement of its
            // data.
            if (mutableDiffResult.element != null) {
                AppLogger.d("tasksList.observe setNewDiffData")
                mAdapter.setNewDiffData(mutableDiffResult.element!!, sectionList.taskList)
            } else {
                AppLogger.d("tasksList.observe animationReplaceData")
                mAdapter.animationReplaceData(sectionList.taskList)
            }

            AppLogger.d("tasksList.observe after replace data")

            refreshHeader()
            // The foot view is shown only when the category has tasks and the category id is not
            // -1.
            val showFootView = viewModel.hasCategoryTasks() && viewModel.getCategoryId2() != -1L
            setCategoryClickListener(FootViewUpdater(this@ToDoFragment, showFootView))

            // Posting to the handler defers the refresh until after the current main-thread
            // message has finished.
            mHandler.post(refreshRunnable)
        } catch (e: Exception) {
            CrashReporter.getInstance().report(e)
            AppLogger.e(e)
        }
    }
    private suspend fun moveSelectedToDate(date: Date) {
        val selected = emptyList<TaskModel>().toMutableList()
        // Selected positions whose item has no task model are skipped rather than failing.
        for (position in selectedPositions) {
            val sectionItem = mAdapter.getItem(position.toInt())
            val task = sectionItem?.extendTaskModel?.taskModel
            if (task != null) selected.add(task)
        }
        // The tasks are moved first, then the list is reloaded, and only then is the selection
        // state reset.
        viewModel.updateTaskList(selected, TaskMoveRequest.DateTarget(date))
        refreshTasks(true)
        updateSelectionMode()
    }
    private fun showCompleteSnackBar() {
        UncompleteTaskHintProvider().show(
            dialogQueue,
            requireContext(),
            this
        )
    }
    private fun showAchievement(firstLine: String, secondLine: String) {
        try {
            binding?.achievementView?.q(firstLine, secondLine)
        } catch (e: Exception) {
            AppLogger.e(e)
            CrashReporter.getInstance().report(e)
        }
    }
    private class ShowAchievementOnAttachListener(
        private val anchorView: View,
        private val fragment: ToDoFragment,
        private val firstLine: String,
        private val secondLine: String,
    ) : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(view: View) {
            // The listener removes itself on the first attach, so the achievement is shown at most
            // once per listener.
            anchorView.removeOnAttachStateChangeListener(this)
            // The call waits until the fragment is resumed, so a window attach while paused does
            // not show it early.
            fragment.lifecycleScope.launchWhenResumed {
                fragment.showAchievement(firstLine, secondLine)
            }
        }

        override fun onViewDetachedFromWindow(view: View) = Unit
    }
    private class OnDateSelectedLambda(private val fragment: ToDoFragment) : Function1<Date, Unit> {
        override fun invoke(date: Date) {
            lifecycleScopeOf(fragment).launchWhenResumed {
                fragment.moveSelectedToDate(date)
            }
        }
    }
    private class SetFlagLambda(private val fragment: ToDoFragment) : Function1<Boolean, Unit> {
        override fun invoke(value: Boolean) {
            fragment.flag = value
        }
    }
    private class PrepareBackupLambda(private val fragment: ToDoFragment) : Function0<Unit> {
        override fun invoke() {
            fragment.prepareBackup()
        }
    }
    private class BackupSuccessLambda(private val fragment: ToDoFragment) : Function0<Unit> {
        override fun invoke() {
            fragment.reloadAllTasks()
            fragment.showMessage(fragment.getString(R.string.backup_success_custom))
        }
    }
    private class ShowPrefixedMessageLambda(private val fragment: ToDoFragment) : Function1<String, Unit> {
        override fun invoke(text: String) {
            fragment.showMessage(fragment.getString(R.string.backup_error) + "\n" + text)
        }
    }
    private class ShowErrorMessageLambda(private val fragment: ToDoFragment) : Function1<String, Unit> {
        override fun invoke(message: String) {
            fragment.showMessage(fragment.getString(R.string.restore_error) + "\n" + message)
        }
    }
    private object MainHandlerFactory : Function0<Handler> {
        /**
         * The no-argument Handler binds to the calling thread's looper, so it must be invoked on a
         * thread that has one.
         */
        override fun invoke(): Handler = Handler()
    }
    private class ShowSnackBarRunnable(private val fragment: ToDoFragment) : Runnable {
        override fun run() {
            fragment.lifecycleScope.launchWhenResumed {
                fragment.showCompleteSnackBar()
            }
        }
    }
    private class SmoothScrollRunnable(private val position: Int, private val recyclerView: RecyclerView) : Runnable {
        override fun run() {
            try {
                AppLogger.d("smoothScroll position = $position")
                // Scroll failures are logged and reported instead of propagating out of the posted
                // runnable.
                recyclerView.smoothScrollToPosition(position)
            } catch (e: Exception) {
                AppLogger.e(e)
                CrashReporter.getInstance().report(e)
            }
        }
    }
    private class SaveNoteLambda(
        private val fragment: ToDoFragment,
        private val taskModel: TaskModel,
    ) : Function4<DetailLauncher.RelateType, Long, String, List<String>, Unit> {

        override fun invoke(
            relateType: DetailLauncher.RelateType,
            relateId: Long,
            text: String,
            photo: List<String>,
        ) {
            fragment.notifyUpdate(text, photo, taskModel)
        }
    }
    private class SaveEmptyNoteLambda(
        private val fragment: ToDoFragment,
        private val taskModel: TaskModel,
    ) : Function4<DetailLauncher.RelateType, Long, String, List<String>, Unit> {

        override fun invoke(
            relateType: DetailLauncher.RelateType,
            relateId: Long,
            text: String,
            photo: List<String>,
        ) {
            // The supplied text and photos are ignored, and the task's note is cleared.
            fragment.notifyUpdate("", emptyList(), taskModel)
        }
    }
    private class ResetSelectionLambda(private val fragment: ToDoFragment) : Function0<Unit> {
        override fun invoke() {
            fragment.updateSelectionMode()
        }
    }
}
