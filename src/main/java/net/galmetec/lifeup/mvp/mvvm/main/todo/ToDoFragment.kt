/*
 * Hosts a to-do list screen whose callbacks all route back into a presenter and task repository
 * looked up from the host activity on each use. Reloads go through refreshList, which asks the
 * presenter to reload and flags swipe events as consumed until the next main-thread turn.
 * Finishing a task runs ShowCompleteTips, which shows an undo snackbar once the fragment is
 * resumed and, two seconds later, runs the reward handler when resumed again. The gesture detector
 * is built lazily from the presenter's swipe setting. Small callback classes feed category picks,
 * backup and message events, count-dialog buttons, save actions and scrolling back into the
 * fragment.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.content.Intent
import android.os.Handler
import android.view.GestureDetector
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import net.galmetec.lifeup.R
import net.galmetec.lifeup.databinding.DialogInputTaskFinishTimesBinding
import net.galmetec.lifeup.databinding.FragmentTodoBinding
import net.galmetec.lifeup.models.TaskCountExtraModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.mvp.ui.activity.AddCategoryActivity
import unnamed.ActionsBuilder
import unnamed.AppSettings
import unnamed.CrashReporter
import unnamed.DefaultRewardHandler
import unnamed.DialogHelper
import unnamed.FabGestureListener
import unnamed.GestureListener
import unnamed.AppLogger as Logger
import unnamed.MainThread
import unnamed.RelatePicker
import unnamed.SwipeGestureListener
import unnamed.TaskRepository
import unnamed.ErrorHandler

/**
 * Passes itself as the ErrorHandler to CategoryPickerCallback2 and to DefaultRewardHandler.
 */
class ToDoFragment : Fragment(), ErrorHandler {

    /**
     * Supplies the initializer for handler; lazy runs it once, so each fragment instance creates
     * at most one Handler, on first access.
     */
    private object HandlerHolder : Lambda<Handler>(0), Function0<Handler> {
        override fun invoke(): Handler = Handler()
    }

    private val handler: Handler by lazy(HandlerHolder)

    /**
     * Only writes consumeSwipeEvent; BooleanCallback uses it to pass the swipe listener's state
     * back into the fragment.
     */
    private fun setSwipeEnabled(enabled: Boolean) {
        consumeSwipeEvent = enabled
    }

    /**
     * Not cached: every access calls requireActivity, which throws IllegalStateException if a
     * callback reads it while the fragment is detached.
     */
    private val presenter: ToDoFragmentPresenter
        get() {
            val activity = requireActivity()
            return activity.getPresenter(ToDoFragmentPresenter::class.java)
        }

    /**
     * Looked up on every access; the cast throws ClassCastException if the activity returns a
     * different repository type.
     */
    private val taskRepository: TaskRepository
        get() {
            val activity = requireActivity()
            return activity.getSpecificRepository(TaskRepository::class.java) as TaskRepository
        }

    /**
     * Built on first use, so that first use must come after binding is set and while attached; the
     * swipe-or-fab choice is then fixed for the fragment's life.
     */
    private val gestureDetector: GestureDetector by lazy(GestureDetectorProvider(this))

    /**
     * Null when nothing is pending; clearPendingSnackbar dismisses whatever this holds and resets
     * it to null.
     */
    private var snackbar: Snackbar? = null

    /**
     * Set by the swipe listener through setSwipeEnabled and forced true by refreshList until its
     * posted reset runs.
     */
    private var consumeSwipeEvent: Boolean = false

    /**
     * Null whenever no view binding is held; GestureDetectorProvider dereferences it with !!,
     * showAchievement with safe calls.
     */
    private var binding: FragmentTodoBinding? = null

    /**
     * Picking "add" opens AddCategoryActivity; picking a category stores its id in the presenter
     * and reloads.
     */
    internal class CategoryPickerCallback2(
        toast: ErrorHandler,
        private val fragment: ToDoFragment,
    ) : DialogHelper.CategoryPickerCallback(toast) {
        override fun onAddCategory() {
            val intent =
                Intent(fragment.activity, AddCategoryActivity::class.java)
            fragment.startActivity(intent)
        }

        override fun onCategorySelected(id: Long) {
            // The id is stored before refreshList so the reload already filters by the new
            // category.
            fragment.presenter.setCategoryId(id)
            fragment.refreshList()
        }
    }

    /**
     * Coroutine body that ShowCompleteTips launches with launchWhenResumed, so requireView here
     * has a view to find.
     */
    internal class ShowCompleteSnackBar(
        private val fragment: ToDoFragment,
        private val taskModel: TaskModel,
    ) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val fragment = fragment
            val duration: Int =
                if (AppSettings.instance.isLongSnackbar) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT
            // The message is a resource prefix plus the task text in corner brackets, e.g. content
            // Read ends the message with 「Read」.
            Snackbar.make(
                fragment.requireView().findViewById(R.id.coordinator_layout),
                fragment.getString(2131887896) + "「" + taskModel.content + "」",
                duration,
            )
                .setAction(
                    fragment.getString(2131887905),
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Undo reverts the task by id and confirms; the list refresh is posted
                            // to the clicked view so it runs after the click handling returns.
                            fragment.presenter.undoComplete(taskModel.id)
                            fragment.show(fragment.getString(R.string.undo_success))
                            v.post(
                                Runnable {
                                    fragment.refreshList()
                                },
                            )
                        }
                    },
                )
                .show()
            // Dismisses any snackbar held in the field and leaves it null.
            fragment.clearPendingSnackbar()
            // Run the reward handler two seconds later, once the fragment is resumed
            MainThread.instance
                .postDelayed(
                    object : Runnable {
                        override fun run() {
                            // launchWhenResumed here means that if the fragment is paused when the
                            // two seconds end, the reward handler waits until it resumes;
                            // requireContext is read at that time.
                            fragment.lifecycleScope
                                .launchWhenResumed(object : suspend CoroutineScope.() -> Unit {
                                    override suspend fun invoke(scope: CoroutineScope) {
                                        DefaultRewardHandler().handle(
                                            fragment.taskRepository, fragment.requireContext(),
                                            fragment,
                                        )
                                    }
                                })
                        }
                    },
                    2000L,
                )
        }
    }

    internal class GestureDetectorProvider(
        private val fragment: ToDoFragment,
    ) : Lambda<GestureDetector>(0), Function0<GestureDetector> {
        /**
         * Forwards each boolean from SwipeGestureListener into consumeSwipeEvent.
         */
        private inner class BooleanCallback : Lambda<Unit>(1), Function1<Boolean, Unit> {
            override fun invoke(receiver: Boolean) {
                fragment.setSwipeEnabled(receiver)
            }
        }

        /**
         * With swipe enabled, a SwipeGestureListener is the listener and the fab listener is added
         * to it; otherwise only the fab listener reacts to gestures.
         */
        override fun invoke(): GestureDetector {
            val context = fragment.activity
            val listener: GestureListener =
                if (fragment.presenter.isSwipeEnabled()) {
                    SwipeGestureListener(callback = BooleanCallback()).apply {
                        add(FabGestureListener(view = fragment.binding!!.fab))
                    }
                } else {
                    FabGestureListener(view = fragment.binding!!.fab)
                }
            return GestureDetector(context, listener)
        }
    }

    /**
     * Registers four callbacks on the given ActionsBuilder.
     */
    internal class ActionsConfigurer(
        private val fragment: ToDoFragment,
    ) : Lambda<Unit>(1), Function1<ActionsBuilder, Unit> {
        private inner class ReloadAction : Lambda<Unit>(0), Function0<Unit> {
            override fun invoke() {
                fragment.refreshList()
            }
        }

        private inner class BackupSuccessAction : Lambda<Unit>(0), Function0<Unit> {
            override fun invoke() {
                // Reloads the list first, then shows the backup success message.
                fragment.onBackupFinished()
                fragment.show(fragment.getString(R.string.backup_success_custom))
            }
        }

        /**
         * Puts the message on a new line under a resource string, e.g. message disk full becomes
         * that string, a newline, then disk full.
         */
        private inner class PrefixedMessageHandler : Lambda<Unit>(1), Function1<String, Unit> {
            override fun invoke(message: String) {
                val text = fragment.getString(2131886432)
                val newText = "$text\n$message"
                fragment.show(newText)
            }
        }

        /**
         * Same layout as PrefixedMessageHandler but with a different resource string above the
         * message.
         */
        private inner class AltPrefixedMessageHandler : Lambda<Unit>(1), Function1<String, Unit> {
            override fun invoke(message: String) {
                val text = fragment.getString(2131886446)
                val newText = "$text\n$message"
                fragment.show(newText)
            }
        }

        override fun invoke(on: ActionsBuilder) {
            on.setReloadAction(ReloadAction())
            on.setBackupSuccessAction(BackupSuccessAction())
            on.setPrefixedMessageHandler(PrefixedMessageHandler())
            on.setAltPrefixedMessageHandler(AltPrefixedMessageHandler())
        }
    }

    /**
     * Inner class, so lifecycleScope is this fragment's; the snackbar is deferred until the
     * fragment reaches resumed.
     */
    internal inner class ShowCompleteTips(
        private val taskModel: TaskModel,
    ) : () -> Unit {
        override fun invoke() {
            lifecycleScope
                .launchWhenResumed(
                    ShowCompleteSnackBar(this@ToDoFragment, taskModel),
                )
        }
    }

    /**
     * Each access builds a new lambda that calls refreshList; it is handed to reloadData.
     */
    private val refreshListFunction: () -> Unit
        get() {
            return { refreshList() }
        }

    internal fun refreshList() {
        presenter.reloadData(
            refreshListFunction,
        )

        // Swipe events are treated as consumed from here until the main thread runs the posted
        // reset, i.e. for the rest of this message-loop turn.
        consumeSwipeEvent = true
        MainThread.post(
            {
                consumeSwipeEvent = false
            },
        )
    }

    private fun clearPendingSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    private fun onBackupFinished() {
        refreshList()
    }

    /**
     * Waits for the resumed state; the safe calls make it do nothing if the binding is gone by
     * then.
     */
    private fun showAchievement(
        firstLine: String,
        secondLine: String,
    ) {
        lifecycleScope
            .launchWhenResumed {
                binding?.achievementView?.q(firstLine, secondLine)
            }
    }

    /**
     * Ignores all four picker arguments and saves empty text and no photos for the task.
     */
    private class EmptySaveAction(
        private val fragment: ToDoFragment,
        private val taskModel: TaskModel,
    ) : Lambda<Unit>(4), Function4<RelatePicker.RelateType, Long, String, List<String>, Unit> {
        override fun invoke(
            relateType: RelatePicker.RelateType,
            relateId: Long,
            text: String,
            photo: List<String>,
        ) {
            fragment.saveTextAndPhotos(
                "", emptyList(),
                taskModel,
            )
        }
    }

    private class RefreshListAction(
        private val fragment: ToDoFragment,
    ) : Lambda<Unit>(0), Function0<Unit> {
        override fun invoke() {
            fragment.refreshList()
        }
    }

    /**
     * Saves the entered text and photo list for the task; the relate type and id are ignored.
     */
    private class TextPhotoSaveAction(
        private val fragment: ToDoFragment,
        private val taskModel: TaskModel,
    ) : Lambda<Unit>(4), Function4<RelatePicker.RelateType, Long, String, List<String>, Unit> {
        override fun invoke(
            relateType: RelatePicker.RelateType,
            relateId: Long,
            text: String,
            photo: List<String>,
        ) {
            fragment.saveTextAndPhotos(
                text, photo,
                taskModel,
            )
        }
    }

    /**
     * Reads the typed count, falling back to model.currentTimes when the field is not a valid Int.
     */
    private class DecrementTimesListener(
        private val binding: DialogInputTaskFinishTimesBinding,
        private val model: TaskCountExtraModel,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val toDecrease =
                binding.etCurrentTimes.text.toString()
                    .toIntOrNull()
                    ?: model.currentTimes

            // Never goes below zero: 1 becomes 0, 0 stays 0, and unparsable text with currentTimes
            // 3 gives 2.
            if ((toDecrease - 1) >= 0) {
                val newToIncrease = toDecrease - 1
                binding.etCurrentTimes.setText(newToIncrease.toString())
                // Moves the cursor to the end of the new text.
                binding.etCurrentTimes.setSelection(binding.etCurrentTimes.text.length)
            }
        }
    }

    /**
     * Same parse and fallback as DecrementTimesListener, with no upper limit.
     */
    private class IncrementTimesListener(
        private val binding: DialogInputTaskFinishTimesBinding,
        private val model: TaskCountExtraModel,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val toIncrease: Int =
                binding.etCurrentTimes.text.toString()
                    .toIntOrNull()
                    ?: model.currentTimes

            // 4 becomes 5; 2147483647 wraps to -2147483648 because Int addition overflows
            // silently.
            val newToIncrease: Int = toIncrease + 1
            binding.etCurrentTimes.setText(newToIncrease.toString())
            binding.etCurrentTimes.setSelection(binding.etCurrentTimes.text.length)
        }
    }

    /**
     * Logs the target position and scrolls; any exception is logged and sent to CrashReporter
     * instead of propagating to whatever thread runs it.
     */
    private class SmoothScrollRunnable(
        private val position: Int,
        private val recyclerView: RecyclerView,
    ) : Runnable {
        override fun run() {
            try {
                Logger.info("smoothScroll position = $position")
                recyclerView.smoothScrollToPosition(position)
            } catch (e: Exception) {
                Logger.error(e)
                CrashReporter.instance().report(e)
            }
        }
    }
}
