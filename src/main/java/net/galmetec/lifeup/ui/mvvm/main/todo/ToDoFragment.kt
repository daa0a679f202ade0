package net.galmetec.lifeup.ui.mvvm.main.todo

import android.app.Activity
import android.content.Intent
import android.os.Handler
import androidx.activity.result.contract.ActivityResultContracts
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import net.galmetec.lifeup.adapters.ToDoItemAdapter
import net.galmetec.lifeup.databinding.HeadViewToDoBinding
import unnamed.DialogQueue
import unnamed.ProcessData
import unnamed.ProcessService
import unnamed.BackupRepository
import unnamed.Result
import unnamed.TaskListView
import android.view.View
import net.galmetec.lifeup.databinding.DialogSortBinding
import net.galmetec.lifeup.mvp.mvvm.main.todo.ToolbarMenuListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Date
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.ToDoItemDiffCallback
import net.galmetec.lifeup.databinding.FragmentTodoBinding
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity
import net.galmetec.lifeup.mvp.mvvm.main.todo.TaskMenuItemClickListener
import android.widget.Toast
import unnamed.AppLogger
import unnamed.AchievementManager
import unnamed.BackupPreferences
import unnamed.CrashReporter
import unnamed.DeadlineUpdate
import unnamed.ActivitySubmitDialog
import unnamed.DetailLauncher
import unnamed.GlobalCoroutineScope
import unnamed.SectionTaskModel
import unnamed.SoundEffectPlayer
import unnamed.TimeUtils
import unnamed.TodoActivityBinder
import unnamed.UncompleteTaskHintProvider
import unnamed.animationReplaceData
import unnamed.gone
import unnamed.lifecycleScopeOf
import unnamed.onFailure
import unnamed.onSuccess
import unnamed.visible
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import unnamed.AttrDialogBuilder
import unnamed.FinishTaskOptions
import unnamed.TaskCountDialog
import unnamed.ToDoServiceImpl
import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemDragListener
import net.galmetec.lifeup.mvp.mvvm.main.todo.drag.ToDoItemDragAndSwipeCallback
import unnamed.ToDoListItem
import com.chad.library.adapter.base.listener.OnItemSwipeListener
import unnamed.SwipeSettings
import unnamed.Result2
import unnamed.FeatureFlags2
import unnamed.ServiceLocator
import net.galmetec.lifeup.datasource.network.vo.ActivityVO
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.dateTimePicker
import com.afollestad.materialdialogs.list.listItems
import net.galmetec.lifeup.ui.mvp.addcategory.AddCategoryActivity
import net.galmetec.lifeup.mvp.mvvm.main.todo.CategoryPickerCallback
import net.galmetec.lifeup.mvp.mvvm.main.todo.MultiTaskCategoryCallback
import unnamed.ActionDialogBuilder
import unnamed.DialogHelper
import unnamed.ErrorHandler
import unnamed.SwipeFlingHandler
import android.view.GestureDetector
import android.view.MotionEvent
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.input.input
import net.galmetec.lifeup.mvp.mvvm.main.todo.ProgressUpdater
import unnamed.ReminderMethodStore
import unnamed.TaskInfo
import android.widget.PopupMenu

@Suppress(
    "SpellCheckingInspection",
    "UnnecessaryVariable",
    "LocalVariableName",
    "RedundantExplicitType"
)
/**
 * Shown as the list screen, this fragment also serves as TaskListView and ErrorHandler for the
 * view models and helpers that receive it.
 */
class ToDoFragment : Fragment(), TaskListView, ErrorHandler {
    /**
     * Set in onCreateView and nulled in onDestroyView, so callbacks that arrive after the view is
     * gone find null and return early.
     */
    var binding: FragmentTodoBinding? = null
    /**
     * The header row that mAdapter shows above the tasks; it holds the finished count, the
     * progress bar, the empty hint and the backup icon.
     */
    var headBinding: HeadViewToDoBinding? = null
    val viewModel: ToDoViewModel by viewModels()
    val finishViewModel: FinishTaskViewModel by viewModels()
    lateinit var mAdapter: ToDoItemAdapter
    /**
     * The backup service whose backupMethod decides which query AutoBackupBinder runs.
     */
    var processService: ProcessService = BackupRepository.getInstance()
    /**
     * Cleared by FootViewUpdater each time a new list has been applied.
     */
    var notifyIdsToRefresh: List<Long>? = null
    /**
     * Written by SetFlagLambda.
     */
    var flag = false
    private var taskListType = 0
    /**
     * Positions of selected rows in the adapter's data list, with the header not counted. An empty
     * set means the toolbar shows its normal menu, and any entry means it shows the batch menu.
     */
    internal val selectedPositions = mutableSetOf<Long>()
    val overdueDialogHelper by lazy(OverdueDialogHelperFactory())
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Dialogs that are queued here (reward results, feelings notes, hints) are shown through one
     * DialogQueue instead of being opened directly.
     */
    val dialogManager = DialogQueue()
    /**
     * Created on first use; the code that reads it runs on the main thread.
     */
    private val mHandler: Handler by lazy(MainHandlerFactory)
    /**
     * One runnable is posted after every applied list, so the hint about unfinished tasks is
     * checked once per reload.
     */
    private val refreshRunnable = ShowSnackBarRunnable(this)

    /** The add/edit screen hands back the saved task's id: the list reloads and scrolls to it. */
    private val taskEditor = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The id is kept on the view model until a later list holds that task; FootViewUpdater
            // then hands it to onTaskIdSelected, which scrolls there and clears it.
            viewModel.pendingTaskId = result.data?.getLongExtra("taskModelId", 0L)
            refreshTasks()
        }
    }

    /**
     * Builds the list and its header row and attaches the click, menu, drag and swipe handling.
     * The swipe settings are read only here, so a change to them takes effect the next time the
     * view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTodoBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        headBinding = HeadViewToDoBinding.inflate(inflater, binding.recyclerView, false)
        mAdapter = ToDoItemAdapter(mutableListOf())
        // The header goes in as an adapter header, so adapter positions run one header count ahead
        // of data indices. That is why updateItemAt and onTaskIdSelected add headerLayoutCount.
        mAdapter.addHeaderView(headBinding!!.root)
        binding.recyclerView.adapter = mAdapter
        mAdapter.setOnItemChildClickListener(TaskChildClickListener(this))
        binding.toolbar.inflateMenu(R.menu.menu_todo_toolbar)
        val toolbarMenu = ToolbarMenuListener(this)
        val batchMenu = BatchMenuListener(this)
        // Each click picks its listener from the current selection, so the same toolbar serves
        // both inflated menus.
        binding.toolbar.setOnMenuItemClickListener {
            // For example, with two rows selected a click on menu_batch_delete goes to
            // onBatchAction; with none selected it goes to ToolbarMenuListener.
            if (selectedPositions.isEmpty()) toolbarMenu.onMenuItemClick(it) else batchMenu.onMenuItemClick(it)
        }
        @Suppress("UNCHECKED_CAST")
        val touchHelper = ItemTouchHelper(ToDoItemDragAndSwipeCallback(mAdapter as BaseItemDraggableAdapter<ToDoListItem, BaseViewHolder>))
        touchHelper.attachToRecyclerView(binding.recyclerView)
        // a long press on a task starts its drag: the drag listener selects it, a drop elsewhere saves the custom order
        mAdapter.enableDragItem(touchHelper)
        // The drag listener also keeps its own moved flag, so a long press without a move selects
        // the task without saving an order.
        mAdapter.setOnItemDragListener(TaskDragListener(this))
        if (SwipeSettings.isEnabled()) {
            mAdapter.enableSwipeItem()
            mAdapter.setOnItemSwipeListener(TaskSwipeListener(this))
        }
        if (SwipeSettings.isSwipeToSwitchList()) {
            // The list's touches are also fed to a fling detector, and SwitchListLambda turns a
            // horizontal fling into the next or previous list.
            val detector = GestureDetector(requireContext(), SwipeFlingHandler(0, SwitchListLambda(this)))
            binding.recyclerView.addOnItemTouchListener(FlingListener(detector))
        }
        return binding.root
    }

    /**
     * The coroutine that is applying the latest observed list; it is kept so that a newer list can
     * cancel it.
     */
    private var tasksJob: kotlinx.coroutines.Job? = null

    /**
     * Wires every LiveData and flow of both view models to the view, then loads the saved list
     * once. Everything is bound to viewLifecycleOwner, so the observers end with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        viewModel.taskListState.observe(viewLifecycleOwner) { sectionList ->
            val diffResult = Ref.ObjectRef<DiffUtil.DiffResult?>()
            // a newer list cancels the diff still running for the older one (its ensureActive skips it)
            tasksJob?.cancel()
            // The adapter's current data is captured now as the old side of the diff, before any
            // later list can replace it.
            tasksJob = lifecycleScope.launch { tasksObserveCoroutine(sectionList, diffResult, mAdapter.data) }
        }
        binding.fab.setOnClickListener { addQuickTaskAction() }
        // Any change of the loading state starts a reload.
        viewModel.loadingState.observe(viewLifecycleOwner) { refreshTasks() }
        viewModel.hideHeaderState.observe(viewLifecycleOwner) { headBinding?.root?.visibility = if (it) View.GONE else View.VISIBLE }
        // Waits until the fragment is resumed, then binds the activity's parts to this layout and
        // resets the overdue event.
        lifecycleScope.launchWhenResumed { ActivityBindingCoroutine(this@ToDoFragment, binding).run() }
        finishViewModel.exposedCompletedEventValue.observe(viewLifecycleOwner) { done ->
            if (done) showMessage(getString(R.string.to_do_team_task_finish_success))
        }
        finishViewModel.getExposedUploadResultEvent.observe(viewLifecycleOwner) { if (!it) showMessage(getString(R.string.upload_failed_message)) }
        finishViewModel.getErrorEvent.observe(viewLifecycleOwner) { showMessage(it.message ?: getString(R.string.exception_common)) }
        viewLifecycleOwner.lifecycleScope.launch { finishViewModel.getRefreshFlow.collect { refreshTasks() } }
        viewModel.networkExceptionState.observe(viewLifecycleOwner) { showMessage(it.message ?: getString(R.string.exception_common)) }
        // The overdue sheet opens only when some tasks are overdue and no bottomSheetDialog is
        // already set.
        viewModel.overdueHandleListState.observe(viewLifecycleOwner) { overdueList ->
            if (overdueList.isNotEmpty() && bottomSheetDialog == null) lifecycleScope.launchWhenResumed {
                ShowOverdueHandleDialogCoroutine(requireActivity(), overdueList, this@ToDoFragment).invoke()
            }
        }
        // The list shows the saved category (its name under the title); a tap on the toolbar picks another.
        viewModel.searchContentState.observe(viewLifecycleOwner) { binding.toolbar.subtitle = it }
        // the auto backup's timed trigger (ToDoViewModel.checkRefreshNeeded) starts it in the header
        viewModel.refreshTriggerState.observe(viewLifecycleOwner) { PrepareBackupLambda(this).invoke() }
        binding.toolbar.setOnClickListener { showCategoryPicker() }
        // Pushes the saved category into the view model's state before the first load, so the
        // first list is already filtered by it.
        viewModel.updateCategoryId(viewModel.categoryId)
        refreshTasks()
    }

    /** The task lists to show; the last entry adds one (AddCategoryActivity, categoryType 0: tasks). */
    private fun showCategoryPicker(callback: DialogHelper.PickerCallback = ShownCategoryCallback(this)) {
        val categories = viewModel.categoryListState.value ?: return
        DialogHelper.createCategoryPicker(requireContext(), categories, callback).show()
    }

    /** Moves the selected tasks to a picked list (one task through CategoryPickerCallback). */
    private fun moveSelectedToCategory() {
        // singleOrNull yields null unless the set holds exactly one entry, so a selection of two
        // falls through to the multi-task callback.
        val position = selectedPositions.singleOrNull()?.toInt()
        val task = position?.let { mAdapter.getItem(it)?.extendTaskModel?.taskModel }
        showCategoryPicker(if (task != null) CategoryPickerCallback(this, this, task, position)
            else MultiTaskCategoryCallback(this, this, selectedTasks()))
    }

    fun getTodoViewModel(): ToDoViewModel = viewModel

    /** The toolbar's search (the older tab's menu_search): the shown list keeps the tasks whose title holds the text; an empty text shows all. */
    fun openTaskSearch() {
        MaterialDialog(requireContext()).show {
            title(R.string.search)
            // allowEmpty lets OK through with no text, which clears the search.
            input(hintRes = R.string.edit_text_search_hint, allowEmpty = true) { _, text ->
                viewModel.setSearchContent(text.toString())
                refreshTasks()
            }
            positiveButton(R.string.btn_ok)
        }
    }

    /**
     * Uses taskEditor, so a saved task comes back as a result that reloads the list and scrolls to
     * it.
     */
    fun addQuickTaskAction() = taskEditor.launch(Intent(requireContext(), AddToDoItemActivity::class.java))

    /** Checks the sort sheet's row of the list's saved order; its switch hides finished tasks (the list reloads on closing). */
    fun bindSortDialog(binding: DialogSortBinding) {
        // Rows of the sort sheet are found by their tag; with no saved order the row tagged
        // "custom" is marked.
        binding.root.findViewWithTag<View>(viewModel.sortOrder ?: "custom")?.visible()
        // The switch shows the opposite of the view model's latest-mode flag, and its listener
        // writes the opposite back.
        binding.hideDone.isChecked = !viewModel.isLatestModeEnabled
        binding.hideDone.setOnCheckedChangeListener { _, hide -> viewModel.setLatestModeFlag(!hide) }
    }

    /** Saves the picked order on the shown list; closing the sheet reloads it (onSortDialogDismissed). */
    fun setSortOption(sortBy: String, dialog: BottomSheetDialog?) {
        viewModel.sortBy(sortBy)
        dialog?.dismiss()
    }

    /**
     * Reloads the list; BottomSheetSetup attaches it as the sheet's dismiss listener.
     */
    fun onSortDialogDismissed(view: View) = onViewClick(view)

    /** A task moved to another list: the selection ends and the shown list reloads. */
    fun onTaskCategoryChanged(task: TaskModel, position: Int) {
        showAchievementHints()
        updateSelectionMode()
        refreshTasks()
    }

    /**
     * Clearing both bindings lets the late callbacks (handler posts, coroutines, dialogs) see null
     * and skip their view work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        headBinding = null
    }

    /** Reloads the list; after a deadline change with the system calendar's reminders, their permission is asked for. */
    fun refreshTasks(checkIfSetNotification: Boolean = false, showRefreshCompleteToast: Boolean = false) {
        viewModel.fetchTaskListWithStatus(true, this)
        // The permission check runs only when checkIfSetNotification is true and the reminder
        // method is 1; it waits until the fragment is resumed.
        if (checkIfSetNotification && ReminderMethodStore.getReminderMethod() == 1) {
            lifecycleScope.launchWhenResumed { CheckReminderPermissionCoroutine(this@ToDoFragment)() }
        }
    }

    fun refreshTaskList(showRefreshCompleteToast: Boolean = false) {
        updateSelectionMode()
        refreshTasks(showRefreshCompleteToast = showRefreshCompleteToast)
    }

    fun reloadAllTasks() = refreshTasks()

    fun reloadTaskList() = refreshTasks()

    fun getHandler(): Handler = mHandler

    fun onViewClick(view: View) = refreshTasks()

    /**
     * Nothing is shown once the view is destroyed, because the snackbar needs the root view as its
     * anchor.
     */
    override fun showMessage(message: String, isLong: Boolean) {
        val view = binding?.root ?: return
        Snackbar.make(view, message, if (isLong) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT).show()
    }

    override fun showMessageRes(resId: Int, isLong: Boolean) = showMessage(getString(resId), isLong)

    fun onTaskFilterChanged(message: String) = showMessage(message)

    fun onKeywordChanged(message: String) = showMessage(message)

    /** Back from a screen that changed tasks or lists (the editor, the timer, a new list): they are loaded again. */
    override fun onResume() {
        super.onResume()
        // The latest-mode state is updated before the reload, so the fetch uses the current
        // setting.
        viewModel.updateLatestState()
        refreshTasks()
    }

    /** The action menu of a long-pressed task that is now selected. */
    private fun showTaskMenu(position: Int): Boolean {
        val task = mAdapter.getItem(position)?.extendTaskModel?.taskModel ?: return false
        val menuView = binding?.actionMenuView ?: return false
        menuView.menu.clear()
        // The menu is cleared first, because inflating into a menu that still has items would add
        // a second copy of them.
        requireActivity().menuInflater.inflate(R.menu.menu_todo_item, menuView.menu)
        menuView.setOnMenuItemClickListener(TaskMenuItemClickListener(this, task, position))
        menuView.visible()
        return true
    }

    /**
     * Hides the task's action menu; unless told not to, it also ends the whole selection through
     * updateSelectionMode.
     */
    fun closeMenus(clearMultiSelection: Boolean = true) {
        binding?.actionMenuView?.gone()
        if (clearMultiSelection) updateSelectionMode()
    }

    /**
     * Converts the stored Long positions back to Int data indices.
     */
    fun getMultipleSelections(): List<Int> = selectedPositions.map { it.toInt() }

    /**
     * Rows without a task model, such as section rows, are skipped, so their indices never enter
     * selectedPositions. This marks the items and the set only; it neither notifies the adapter
     * nor changes the toolbar.
     */
    fun selectAllItems(data: List<SectionTaskModel>) {
        data.forEachIndexed { index, item -> item.extendTaskModel?.let { it.isSelected = true; selectedPositions.add(index.toLong()) } }
    }

    fun onTaskListChanged() = refreshTasks()

    fun reloadTasks() = refreshTasks()

    fun showToast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    fun showToastRes(resId: Int) = showToast(getString(resId))

    fun completeTask(task: TaskModel, position: Int) = onTaskActionResult(task, position, FinishTaskOptions(isFinished = true))

    fun applyToSelectedTasks(tasks: List<TaskModel>) {
        // Each task is finished by id through the service, one at a time; the list itself is
        // reloaded only after the loop.
        tasks.forEach { ToDoServiceImpl.getInstance().finishTodoItem(it.id) }
        showAchievementHints()
        closeMenus(true)
        refreshTasks()
    }

    /** A finished or given-up task is to do again. */
    fun redoTask(adapter: ToDoItemAdapter, position: Int, taskModel: TaskModel) {
        ToDoServiceImpl.getInstance().undoTask(taskModel.id)
        // The row is rebound at once, before the reload arrives.
        adapter.refreshNotifyItemChanged(position)
        refreshTasks()
    }

    /** The task is put away unfinished (given up). */
    fun onArchiveToDoItem(task: TaskModel, position: Int) = giveUpTask(task)

    /**
     * Returns the launched Job. The menus close and the list reloads only after the freeze
     * coroutine has finished.
     */
    fun freezeMultiplyTask(tasks: List<TaskModel>) = lifecycleScope.launch {
        FreezeMultiplyTaskCoroutine(this@ToDoFragment, tasks).invoke()
        closeMenus(true)
        refreshTasks()
    }

    /** The tasks are deleted once the user confirms it; a swiped task's row (swipedPosition) comes back when not. */
    fun deleteToDoItems(tasks: List<TaskModel>, swipedPosition: Int? = null, onConfirm: (MaterialDialog) -> Unit = { deleteTasks(tasks) }) =
        ActionDialogBuilder(requireContext(), viewLifecycleOwner).positiveButton(onConfirm)
            .negativeButton(SwipeCancelItemNotifier(swipedPosition, this)).dialog.onCancel(SwipeCancelPositionRefresher(swipedPosition, this)).show()

    /**
     * Deletes in a coroutine and then ends the selection; the rows themselves change when a later
     * list arrives.
     */
    private fun deleteTasks(tasks: List<TaskModel>) = lifecycleScope.launch {
        DeleteMultiplyTaskCoroutine(this@ToDoFragment, tasks).invoke()
        closeMenus(true)
    }

    /** A swiped task's action goes on (TaskInfo): 3 deletes it (once confirmed), 5 and 6 put the row back and run the task menu's edit or timer. */
    fun handleTask(item: TaskModel, position: Int?, info: TaskInfo) {
        // Action 3 deletes at once, without a dialog of its own.
        if (info.swipeAction == 3) {
            deleteTasks(listOf(item))
            return
        }
        // Any other action first rebinds the swiped row so that it slides back into place.
        position?.let { mAdapter.refreshNotifyItemChanged(it) }
        // A PopupMenu that is never shown is inflated only to obtain the real MenuItem objects
        // that TaskMenuItemClickListener expects. Action 5 picks edit and any other value picks
        // applyTimerToTask; a missing position is passed as -1.
        val menu = PopupMenu(requireContext(), requireView()).apply { inflate(R.menu.menu_todo_item) }.menu
        TaskMenuItemClickListener(this, item, position ?: -1).onMenuItemClick(menu.findItem(if (info.swipeAction == 5) R.id.edit else R.id.applyTimerToTask))
    }

    fun refreshBackupState() {
        // Hides the backup icon, which AutoBackupBinder does when the backup query succeeds.
        headBinding?.ivBackupState?.gone()
    }

    fun prepareBackup() {
        lifecycleScope.launch { AutoBackupBinder(this@ToDoFragment).bind() }
    }

    fun removeFootView() = mAdapter.removeAllFooterView()

    /**
     * Takes a data index; for example index 3 with one header becomes adapter position 4.
     */
    fun updateItemAt(position: Int) = mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)

    /**
     * Scrolls to the row of the given task. pendingTaskId is cleared only when that task is found,
     * so an id that is not in this list stays pending for a later one.
     */
    fun onTaskIdSelected(taskId: Long) {
        val position = mAdapter.data.indexOfFirst { it.extendTaskModel?.taskModel?.id == taskId }
        if (position < 0) return
        viewModel.pendingTaskId = null
        val recyclerView = binding?.recyclerView ?: return
        // Posted, so the scroll runs after the recycler has laid out the new rows.
        recyclerView.post(SmoothScrollRunnable(position + mAdapter.headerLayoutCount, recyclerView))
    }

    /**
     * Ends selection mode everywhere: it hides the action menu, empties selectedPositions, clears
     * every row's isSelected, restores the normal toolbar menu and title, and rebinds all rows.
     */
    fun updateSelectionMode() {
        binding?.actionMenuView?.gone()
        selectedPositions.clear()
        mAdapter.data.forEach { it.extendTaskModel?.isSelected = false }
        binding?.toolbar?.run { menu.clear(); inflateMenu(R.menu.menu_todo_toolbar); setTitle(R.string.nav_home) }
        mAdapter.notifyDataSetChanged()
    }

    fun getViewModelOf(): ToDoViewModel = viewModel

    /** A long press selects a task (the toolbar then offers the batch actions); while selecting, a tap toggles one. */
    fun toggleSelection(position: Int) {
        // Rows without a task model, and calls made after the view is destroyed, change nothing.
        val item = mAdapter.getItem(position)?.extendTaskModel ?: return
        val toolbar = binding?.toolbar ?: return
        if (selectedPositions.isEmpty()) {
            toolbar.menu.clear()
            toolbar.inflateMenu(R.menu.menu_todo_batch)
            toolbar.setTitle(R.string.to_do_selecting_card)
        }
        item.isSelected = !item.isSelected
        if (item.isSelected) selectedPositions.add(position.toLong()) else selectedPositions.remove(position.toLong())
        // with a payload the row's own holder rebinds, so a drag that the long press started goes on
        mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount, item)
        if (selectedPositions.isEmpty()) updateSelectionMode()
    }

    /**
     * Positions whose row no longer holds a task are dropped rather than failing.
     */
    private fun selectedTasks(): List<TaskModel> =
        selectedPositions.mapNotNull { mAdapter.getItem(it.toInt())?.extendTaskModel?.taskModel }

    fun onBatchAction(itemId: Int) {
        // The tasks are read before the action runs, because finishing, deleting or moving can end
        // the selection.
        val selected = selectedTasks()
        when (itemId) {
            R.id.menu_batch_finish -> applyToSelectedTasks(selected)
            R.id.menu_batch_delete -> deleteToDoItems(selected)
            R.id.menu_batch_freeze -> freezeMultiplyTask(selected)
            R.id.menu_batch_category -> moveSelectedToCategory()
            R.id.menu_batch_move -> MaterialDialog(requireContext()).show {
                // The picked date goes through OnDateSelectedLambda to moveSelectedToDate, which
                // runs once the fragment is resumed.
                dateTimePicker(show24HoursView = true, dateTimeCallback = DateTimePickerCallback(OnDateSelectedLambda(this@ToDoFragment)))
            }
        }
    }

    /** The task menu's remind: a date and time picked (the task's reminder first) becomes the task's reminder. */
    fun showRemindDialog(task: TaskModel, position: Int) {
        MaterialDialog(requireContext()).show {
            // The picker opens at the task's current reminder when it has one, and otherwise at
            // the picker's own default.
            dateTimePicker(currentDateTime = task.taskRemindTime?.let { java.util.Calendar.getInstance().apply { time = it } }, show24HoursView = true) { _, datetime ->
                datetime[java.util.Calendar.SECOND] = 0
                // The success toast appears only when setRemindTime returns true; the hints and
                // the row rebind happen either way.
                if (viewModel.setRemindTime(task, datetime.time)) showToastRes(R.string.add_to_do_remind_set_success)
                showAchievementHints()
                mAdapter.refreshNotifyItemChanged(position)
            }
        }
    }

    /** A team task's activity goes to the app's server with it: its photos are uploaded first, else the task is signed with the text. */
    fun notifyUpdate(text: String, photo: List<String>, taskModel: TaskModel) {
        if (photo.isNotEmpty()) finishViewModel.uploadImages(photo, taskModel, ActivityVO(text))
        else finishViewModel.finishTeamTask(taskModel, ActivityVO(text))
    }

    /** A finished team task first asks for an activity (text, photos) to post with it, unless the task settings turn that off. */
    private fun submitTeamTask(item: TaskModel) {
        // With the submit dialog turned off, the task is signed at once with an empty activity.
        if (viewModel.isIgnoreSubmitDialog) return finishViewModel.finishTeamTask(item, ActivityVO())
        // The create listener sends the text and photos that were entered, the submit listener
        // sends an empty note, and confirming reloads the list.
        ActivitySubmitDialog(requireContext()).setCreateListener(SaveNoteLambda(this, item))
            .setOnSubmitListener(SaveEmptyNoteLambda(this, item)).setOnConfirmAction { refreshTasks() }
            .showSubmitDialog(item.id ?: 0L)
    }

    /** The done button: a count task counts a step first; the task is finished once the animation ends. */
    fun onDoneClicked(view: LottieAnimationView, item: TaskModel, position: Int) {
        val count = item.taskCountExtraModel
        if (count == null) return finishTask(view, item, position, FinishTaskOptions(isFinished = true))
        val action = TaskCountUpdateAction(this, position, count, item, view)
        TaskCountDialog(requireContext(), viewLifecycleOwner, count, true).onConfirm { force, current, target ->
            action(force || current >= target, current, target)
            if (!force && current < target) refreshTasks()
        }.dialog.show()
    }

    /**
     * The finish runs in the animator listener once the animation plays; the BooleanRef is a fresh
     * flag for that listener alone.
     */
    fun finishTask(view: LottieAnimationView, item: TaskModel, position: Int, info: FinishTaskOptions) {
        view.addAnimatorListener(LottieAnimatorListener(Ref.BooleanRef(), view, this, item, position, info))
        view.playAnimation()
    }

    /** A swipe's finish dialog: its OK finishes the task with the postpone choice; cancelled, the row comes back. */
    fun showFinishDialog(view: LottieAnimationView, item: TaskModel, position: Int) {
        val dialog = MaterialDialog(requireContext()).title(R.string.finish_task).message(text = item.content)
            .customView(R.layout.dialog_finish_postpone)
        // The custom view holds the postpone choice that PostponeDialogAction reads when OK is
        // pressed. Cancel and back both put the swiped row back.
        dialog.positiveButton(click = PostponeDialogAction(dialog, this, view, item, position, null))
            .negativeButton(R.string.btn_cancel, click = SwipeCancelItemNotifier(position, this))
            .onCancel(SwipeCancelPositionRefresher(position, this)).show()
    }

    fun finishNotStartedTask(view: LottieAnimationView, item: TaskModel, position: Int, info: FinishTaskOptions) =
        finishTask(view, item, position, info)

    /** The task is finished with its share of the rewards, which are shown; the snackbar can undo it. */
    fun onTaskActionResult(item: TaskModel, position: Int, info: FinishTaskOptions) {
        // A team task is signed on the app's server, which then finishes it here.
        if (item.isTeamTask) return submitTeamTask(item)
        lifecycleScope.launch {
            val progress = info.countTaskProgress
            // A thrown failure is caught by runCatching: the hints, rewards and snackbar are
            // skipped, but the list still reloads below.
            if (runCatching { finishViewModel.finishTaskWithProgress(item.id, progress, true) }.isSuccess) {
                showAchievementHints()
                // The rewards are scaled by the progress the count task reached, and toInt cuts
                // off any fraction. A null rewardCoin counts as 0, so the coin entry is left out.
                val coin = ((item.rewardCoin ?: 0L) * progress).toInt()
                val exp = (item.expReward * progress).toInt()
                // Each skill of the task gets the same scaled exp; with no exp no skills are
                // listed.
                val skills = if (exp > 0) item.getSkillModels().map { it to exp } else emptyList()
                AttrDialogBuilder(requireContext()).setShowResult(true)
                    .buildDialog(if (coin > 0) mapOf("coin" to coin) else emptyMap(), skills)
                    ?.let { dialogManager.enqueue(it) }
                if (FeatureFlags2.isFeelingsEnabled()) showFeelingsNote(item)
                binding?.let {
                    // The snackbar shows the task's content in corner brackets; its undo goes
                    // through UndoListener.
                    Snackbar.make(it.coordinatorLayout, getString(R.string.finish_task) + "「" + item.content + "」", Snackbar.LENGTH_LONG)
                        .setAction(R.string.menu_undo, UndoListener(this@ToDoFragment, item)).show()
                }
            }
            refreshTasks()
        }
    }

    fun refreshCounts() = refreshHeader()

    /** With feelings on, a finished task asks for a note about it (text and photos); closing it refreshes the list. */
    private fun showFeelingsNote(item: TaskModel) {
        val launcher = DetailLauncher(requireContext(), ServiceLocator.getFeelingsDao())
        val callback = TaskResultCallback(this, item)
        launcher.onEditSubmitListener = { listener, type, id, text, photo -> callback(listener, type, id, text, photo) }
        // A task without an id is related by 0L.
        dialogManager.enqueue(launcher.createDialog(requireContext(), DetailLauncher.RelateType.TYPE_TASK, item.id ?: 0L))
    }

    fun onTaskSelected(item: TaskModel) = refreshTasks()

    /**
     * A given-up task (a team task through the app's server) leaves the list; the snackbar tells what it cost
     * (ToDoServiceImpl.punishmentOf) and its action opens the EXP history; the decrease dialog follows (GiveUpSuccessCoroutine).
     */
    fun giveUpTask(item: TaskModel) {
        lifecycleScope.launch {
            // The costs are read before the give-up is carried out, so they describe the task as
            // it was.
            val (exp, coin) = ToDoServiceImpl.getInstance().punishmentOf(item)
            if (viewModel.getTaskResult(item) is Result2.Success) {
                showAchievementHints()
                // On success the banner hints, the snackbar and the decrease dialog run in that
                // order, each waiting for the one before; the list reloads whatever the result.
                GiveUpSnackBarCoroutine(coin, this@ToDoFragment, exp)()
                GiveUpSuccessCoroutine(requireContext(), item, this@ToDoFragment)()
            } else showMessage(getString(R.string.give_up_failed))
            refreshTasks()
        }
    }

    /**
     * Shows the no-more-to-do hint when the adapter holds no rows, and hides it otherwise.
     */
    private fun updateEmptyView() {
        val hint = headBinding?.tvProgressHint ?: return
        hint.setText(R.string.no_more_to_do)
        if (mAdapter.data.isEmpty()) hint.visible() else hint.gone()
    }

    /** The finished count, and the bar's share of the shown list's tasks that are finished. */
    private fun refreshHeader() {
        val finished = viewModel.getFinishedCount()
        val head = headBinding ?: return
        head.tvFinishCount.text = finished.toString()
        val total = finished + viewModel.getUnfinishedCount()
        // Posted on the main handler, so ProgressUpdater runs after the current work.
        mHandler.post(ProgressUpdater(head, if (total > 0) finished * 100 / total else 0))
    }

    /**
     * Calls the updater at once.
     */
    private fun setCategoryClickListener(updater: () -> kotlin.Unit) = updater()

    private suspend fun calculateDiff(data: List<SectionTaskModel>, taskList: List<SectionTaskModel>): DiffUtil.DiffResult? =
        viewModel.calculateDiffResult(data, ToDoItemDiffCallback(requireContext(), taskList))

    class HideAppBarLayout(private val fragment: ToDoFragment) {
        // Hides the app bar; any exception is logged and reported rather than thrown.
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
        /**
         * Dismissing the sheet reloads the list through onViewClick; the content view is set after
         * the dismiss listener is attached.
         */
        override fun invoke(bottomSheet: BottomSheetDialog) {
            bottomSheet.setOnDismissListener { fragment.onViewClick(view) }
            bottomSheet.setContentView(view)
        }
    }

    class TaskDateSelectedHandler(
        private val fragment: ToDoFragment,
        private val item: TaskModel,
        private val position: Int
    ) : (java.util.Date) -> Unit {
        /**
         * The deadline change waits until the fragment is resumed. The reload passes
         * checkIfSetNotification, so reminder permission can be asked for.
         */
        override fun invoke(startTime: java.util.Date) {
            fragment.lifecycleScope.launchWhenResumed {
                fragment.viewModel.updateSingleTask(item, DeadlineUpdate.Custom(startTime))
                fragment.mAdapter.refreshNotifyItemChanged(position)
                fragment.refreshTasks(checkIfSetNotification = true)
            }
        }
    }

    object DismissFilterSheet : (BottomSheetDialog) -> Unit {
        override fun invoke(bottomSheet: BottomSheetDialog) {
            bottomSheet.setOnDismissListener {
                // Dismissing the sheet sets the backup file size alarm state to 2.
                BackupPreferences.instance.setBackupFileSizeAlarmState(2)
            }
        }
    }

    class AutoBackupBinder(private val fragment: ToDoFragment) {
        /**
         * Shows the download icon while the backup query runs, with no click action, and then sets
         * the icon and tap action from the result.
         */
        suspend fun bind() {
            val headBinding = fragment.headBinding ?: return
            headBinding.ivBackupState.visible()
            headBinding.ivBackupState.setImageResource(R.drawable.ic_baseline_cloud_download_24)
            headBinding.ivBackupState.setOnClickListener(null)

            // The query runs in GlobalCoroutineScope, so it is not cancelled with the fragment.
            // Only the await is cancelled with the caller.
            val result = GlobalCoroutineScope.INSTANCE.async {
                with(fragment.processService) {
                    when (backupMethod) {
                        // suspendCoroutineUninterceptedOrReturn hands the continuation to the
                        // service's callback method, and the service resumes it with the Result.
                        0 -> suspendCoroutineUninterceptedOrReturn<Result<ProcessData>> { fetchBackupList(it) }
                        1 -> suspendCoroutineUninterceptedOrReturn<Result<ProcessData>> { loadConfig(it) }
                        else -> error("illegal auto backup method")
                    }
                }
            }.await()

            result.onSuccess { queryOut ->
                if (queryOut.isSuccessful()) {
                    // A successful query hides the icon altogether.
                    fragment.refreshBackupState()
                } else {
                    // An unsuccessful answer shows its detail once and again on each tap of the
                    // backup area.
                    headBinding.ivBackupState.setImageResource(R.drawable.ic_baseline_cloud_upload_24)
                    fragment.onTaskFilterChanged(queryOut.detail())
                    headBinding.layoutBackupState.setOnClickListener {
                        fragment.onTaskFilterChanged(queryOut.detail())
                    }
                }
            }.onFailure { throwable, _, msg ->
                headBinding.ivBackupState.setImageResource(R.drawable.ic_baseline_cloud_upload_24)
                headBinding.layoutBackupState.setOnClickListener {
                    // The tap message prefers the failure's msg, then the throwable's message, and
                    // falls back to a fixed text.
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
            // Returns before resetting the overdue event when the fragment is no longer attached
            // to an activity.
            activityBinder.bind(fragment.activity ?: return, binding)
            fragment.viewModel.resetOverdueHandleEvent()
        }
    }

    class FilterChangeHandler(private val fragment: ToDoFragment) : (Int, Boolean) -> Unit {
        /**
         * Indexes 0, 1 and 2 choose the all, today and week filters; any other index changes no
         * filter but still reloads. refreshTaskList also ends the selection.
         */
        override fun invoke(which: Int, withAnim: Boolean) {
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
            // Refreshes the sound effect player.
            SoundEffectPlayer.refresh()
        }
    }

    class DiffResultCoroutine(
        private val section: ToDoViewModel.SectionList,
        private val fragment: ToDoFragment,
        private val mutableDiffResult: Ref.ObjectRef<DiffUtil.DiffResult?>,
        private val data: List<SectionTaskModel>
    ) {
        /**
         * Returns without setting a result when the section list is not marked for diffing, which
         * leaves the element null. The elapsed time of the diff is logged.
         */
        suspend fun run() {
            if (!section.isDiff) return
            val startTime = TimeUtils.now()
            val context = fragment.context ?: return
            val itemDiffCb = ToDoItemDiffCallback(context, section.taskList)
            mutableDiffResult.element = fragment.viewModel.calculateDiffResult(data, itemDiffCb)
            AppLogger.log("diff cost time ${TimeUtils.now() - startTime}")
        }
    }

    class FootViewUpdater(
        private val fragment: ToDoFragment,
        private val hideFootView: Boolean
    ) : () -> Unit {
        /**
         * Hides a visible progress bar, updates the footer and scrolls to any pending task in a
         * single main-handler post.
         */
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

                // The flag passed in is true when the view model reports tasks for a category
                // other than -1. With it true and at least one row the footers are removed;
                // otherwise the row just after the last task is rebound.
                if (hideFootView && allTaskNum > 0) {
                    fragment.removeFootView()
                } else {
                    // Passing the row count as a data index points at the first position after the
                    // tasks. For example, 5 tasks and 1 header give adapter position 6.
                    fragment.updateItemAt(allTaskNum)
                }

                // 最后检查是否需要高亮某个item
                fragment.viewModel.pendingTaskId?.let {
                    fragment.onTaskIdSelected(it)
                }
            }

            // Runs right away, before the posted block.
            fragment.notifyIdsToRefresh = null
        }
    }
    /**
     * Applies one observed list. It diffs on Dispatchers.Default, checks that no newer list has
     * cancelled this one, then updates the empty hint, the rows, the header and the footer, and
     * posts the unfinished-task hint.
     */
    private suspend fun CoroutineScope.tasksObserveCoroutine(sectionList: ToDoViewModel.SectionList, mutableDiffResult: Ref.ObjectRef<DiffUtil.DiffResult?>, data: List<SectionTaskModel>) {
        withContext(Dispatchers.Default) {
            // The Ref object carries the diff result from the background block to the main-thread
            // code that follows.
            mutableDiffResult.element = calculateDiff(data, sectionList.taskList)
        }
        AppLogger.d("tasksList.observe after diff")

        try {
            // A cancelled job throws CancellationException here, which the catch below receives,
            // so a stale list is never applied.
            ensureActive()

            AppLogger.d("tasksList.observe post")

            // The empty hint is left alone when the list is empty and taskListType is 2, or when
            // the list has rows and taskListType is 0; every other case updates it.
            if ((sectionList.taskList.isNotEmpty() || taskListType != 2)
                && (sectionList.taskList.isEmpty() || taskListType != 0)) {
                updateEmptyView()
            }

            if (mutableDiffResult.element != null) {
                AppLogger.d("tasksList.observe setNewDiffData")
                // With a diff, only the changed rows are animated; without one, the whole data set
                // is replaced with an animation.
                mAdapter.setNewDiffData(mutableDiffResult.element!!, sectionList.taskList)
            } else {
                AppLogger.d("tasksList.observe animationReplaceData")
                mAdapter.animationReplaceData(sectionList.taskList)
            }

            AppLogger.d("tasksList.observe after replace data")

            refreshHeader()
            // A true value here reaches FootViewUpdater as its hideFootView parameter.
            val showFootView = viewModel.hasCategoryTasks() && viewModel.categoryId != -1L
            setCategoryClickListener(FootViewUpdater(this@ToDoFragment, showFootView))

            mHandler.post(refreshRunnable)
        } catch (e: Exception) {
            CrashReporter.getInstance().report(e)
            AppLogger.e(e)
        }
    }
    /**
     * Collects the tasks at the selected positions, skipping rows without a task, and gives them
     * all the picked deadline. The reload checks reminder permission, and the selection then ends.
     */
    private suspend fun moveSelectedToDate(date: Date) {
        val selected = emptyList<TaskModel>().toMutableList()
        for (position in selectedPositions) {
            val sectionItem = mAdapter.getItem(position.toInt())
            val task = sectionItem?.extendTaskModel?.taskModel
            if (task != null) selected.add(task)
        }
        viewModel.updateTaskList(selected, DeadlineUpdate.Custom(date))
        // The positional true is checkIfSetNotification.
        refreshTasks(true)
        updateSelectionMode()
    }
    /**
     * Hands the dialog queue, context and this fragment to UncompleteTaskHintProvider, which
     * decides whether to show the hint.
     */
    private fun showCompleteSnackBar() {
        UncompleteTaskHintProvider().show(
            dialogManager,
            requireContext(),
            this
        )
    }
    /**
     * Passes both lines to achievementView.q; any exception is logged and reported rather than
     * thrown.
     */
    private fun showAchievement(firstLine: String, secondLine: String) {
        try {
            binding?.achievementView?.q(firstLine, secondLine)
        } catch (e: Exception) {
            AppLogger.e(e)
            CrashReporter.getInstance().report(e)
        }
    }
    /**
     * The system achievements that a to-do action unlocked (queued by TaskAchievementManager) show on the banner and leave the
     * queue; a user achievement's notice stays queued for the main screen's dialog, which its unlock opens.
     */
    private fun showAchievementHints() {
        val view = binding?.achievementView ?: return
        // Hints with an empty title are the user achievements; they are put back into the queue,
        // so only the system ones are shown here.
        val (user, system) = AchievementManager.INSTANCE.drainHints().partition { it.title.isEmpty() }
        user.forEach { AchievementManager.enqueueHint(it) }
        if (system.isEmpty()) return
        val lines = system.map { it.shownLines(requireContext()) }
        // Each hint gives two lines, and the first lines and the second lines are joined
        // separately. For example, hints with lines [a, b] and [c, d] give "a\nc" and "b\nd".
        val firstLine = lines.joinToString("\n") { it[0] }
        val secondLine = lines.joinToString("\n") { it[1] }
        // A view that is not attached yet gets a one-time listener that shows the banner after it
        // attaches.
        if (view.isAttachedToWindow) showAchievement(firstLine, secondLine)
        else view.addOnAttachStateChangeListener(ShowAchievementOnAttachListener(view, this, firstLine, secondLine))
    }
    private class ShowAchievementOnAttachListener(
        private val anchorView: View,
        private val fragment: ToDoFragment,
        private val firstLine: String,
        private val secondLine: String,
    ) : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(view: View) {
            // Removes itself first, so a later re-attach does not show the same banner again.
            anchorView.removeOnAttachStateChangeListener(this)
            // Waits until the fragment is resumed before showing the banner.
            fragment.lifecycleScope.launchWhenResumed {
                fragment.showAchievement(firstLine, secondLine)
            }
        }

        override fun onViewDetachedFromWindow(view: View) = Unit
    }
    private class OnDateSelectedLambda(private val fragment: ToDoFragment) : Function1<Date, Unit> {
        override fun invoke(date: Date) {
            // The deadline move waits until the fragment is resumed, because the date picker can
            // return while the screen is paused.
            lifecycleScopeOf(fragment).launchWhenResumed {
                fragment.moveSelectedToDate(date)
            }
        }
    }
    private class SetFlagLambda(private val fragment: ToDoFragment) : Function1<Boolean, Unit> {
        override fun invoke(value: Boolean) {
            // Stores the given value in the fragment's flag.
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
            // Reloads the tasks, then reports the backup success.
            fragment.reloadAllTasks()
            fragment.showMessage(fragment.getString(R.string.backup_success_custom))
        }
    }
    private class ShowPrefixedMessageLambda(private val fragment: ToDoFragment) : Function1<String, Unit> {
        override fun invoke(text: String) {
            // Puts the backup error title above the given text.
            fragment.showMessage(fragment.getString(R.string.backup_error) + "\n" + text)
        }
    }
    private class ShowErrorMessageLambda(private val fragment: ToDoFragment) : Function1<String, Unit> {
        override fun invoke(message: String) {
            // Puts the restore error title above the given message.
            fragment.showMessage(fragment.getString(R.string.restore_error) + "\n" + message)
        }
    }
    private object MainHandlerFactory : Function0<Handler> {
        /**
         * Handler() binds to the Looper of the thread that creates it.
         */
        override fun invoke(): Handler = Handler()
    }
    private class ShowSnackBarRunnable(private val fragment: ToDoFragment) : Runnable {
        override fun run() {
            // Waits until the fragment is resumed before the hint about unfinished tasks is shown.
            fragment.lifecycleScope.launchWhenResumed {
                fragment.showCompleteSnackBar()
            }
        }
    }
    private class SmoothScrollRunnable(private val position: Int, private val recyclerView: RecyclerView) : Runnable {
        override fun run() {
            try {
                AppLogger.d("smoothScroll position = $position")
                // The position already includes the header offset; any exception is logged and
                // reported rather than thrown.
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
            // Sends the entered text and photos with the team task through notifyUpdate.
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
            // Ignores whatever was entered and signs the task with an empty text and no photos.
            fragment.notifyUpdate("", emptyList(), taskModel)
        }
    }
    private class TaskChildClickListener(private val fragment: ToDoFragment) : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            // Clicks on rows without a task are ignored.
            val item = fragment.mAdapter.getItem(position)?.extendTaskModel?.taskModel ?: return
            // The done button always finishes, whereas a tap on the card toggles the row only
            // while some row is already selected.
            if (view.id == R.id.btn_done) fragment.onDoneClicked(view as LottieAnimationView, item, position)
            else if (view.id == R.id.cv_outer_card && fragment.selectedPositions.isNotEmpty()) fragment.toggleSelection(position)
        }
    }

    /** A swiped row does its direction's action (SwipeSettings: 1 finish in a dialog, 4 finish, 2 give up, 3 delete, 5 edit, 6 timer); 0 puts it back. */
    private class TaskSwipeListener(private val fragment: ToDoFragment) : OnItemSwipeListener {
        private var dX = 0f

        /**
         * Keeps the last horizontal offset, because onItemSwiped receives no direction of its own.
         */
        override fun onItemSwipeMoving(canvas: Canvas?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, isCurrentlyActive: Boolean) {
            this.dX = dX
        }

        override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            val item = fragment.mAdapter.getItem(pos)?.extendTaskModel?.taskModel ?: return
            // A positive offset means a swipe to the right. For example, dX 120 uses the right
            // action and dX -80 uses the left one.
            val action = if (dX > 0f) SwipeSettings.getRightSwipeAction() else SwipeSettings.getLeftSwipeAction()
            when (action) {
                // The done button inside the swiped row is handed over so that the finish
                // animation plays on it.
                1 -> fragment.showFinishDialog(viewHolder!!.itemView.findViewById(R.id.btn_done), item, pos)
                4 -> fragment.onTaskActionResult(item, pos, FinishTaskOptions(isFinished = true))
                2 -> fragment.giveUpTask(item)
                // TaskDialogCallback is the confirm action of the delete dialog, and the swiped
                // position lets a cancel put the row back.
                3 -> fragment.deleteToDoItems(listOf(item), pos, TaskDialogCallback(fragment, item, pos, TaskInfo(3)))
                5, 6 -> fragment.handleTask(item, pos, info = TaskInfo(action))
                else -> fragment.mAdapter.refreshNotifyItemChanged(pos)
            }
        }
    }

    /** A long press selects the task with its menu; moved among its list's tasks, the list keeps that custom order. */
    private class TaskDragListener(private val fragment: ToDoFragment) : OnItemDragListener {
        private var moved = false

        /**
         * The long press that starts a drag toggles the row; the task menu opens only if the row
         * ended up selected.
         */
        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            fragment.toggleSelection(pos)
            if (fragment.selectedPositions.contains(pos.toLong())) fragment.showTaskMenu(pos)
        }

        override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
            moved = true
        }

        /**
         * The selection ends before the order is saved. The saved order covers only the rows of
         * the dragged task's category, taken in their new adapter order.
         */
        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            // A drag with no move saves nothing.
            if (!moved) return
            moved = false
            val task = fragment.mAdapter.getItem(pos)?.extendTaskModel?.taskModel ?: return
            fragment.closeMenus()
            fragment.viewModel.sortTasksCustom(fragment.mAdapter.data.mapNotNull { it.extendTaskModel }.filter { it.taskModel.categoryId == task.categoryId })
        }
    }

    private class BatchMenuListener(private val fragment: ToDoFragment) : Toolbar.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            fragment.onBatchAction(item.itemId)
            // Always returns true, so every batch menu click counts as handled.
            return true
        }
    }

    private class UndoListener(private val fragment: ToDoFragment, private val item: TaskModel) : View.OnClickListener {
        override fun onClick(v: View) {
            // The success message appears only when the undo succeeds; the hints and the reload
            // happen either way.
            if (ToDoServiceImpl.getInstance().undoTask(item.id)) fragment.showMessage(fragment.getString(R.string.undo_success))
            fragment.showAchievementHints()
            fragment.refreshTasks()
        }
    }

    /** The list picked from the toolbar is shown; the picker's last entry adds one (categoryType 0: tasks). */
    private class ShownCategoryCallback(private val fragment: ToDoFragment) : DialogHelper.PickerCallback(fragment) {
        /**
         * Opens the screen that adds a new list.
         */
        override fun onAddCategory() = fragment.startActivity(Intent(fragment.requireContext(), AddCategoryActivity::class.java))

        override fun onCategorySelected(categoryId: Long) {
            // The pick is saved before the view model's category state is updated, and only then
            // is the list reloaded.
            fragment.viewModel.saveCategoryId(categoryId)
            fragment.viewModel.updateCategoryId(categoryId)
            fragment.refreshTasks()
        }
    }

    /** Hands the list's touches to the fling detector, taking none of them. */
    private class FlingListener(private val detector: GestureDetector) : RecyclerView.SimpleOnItemTouchListener() {
        /**
         * Returning false means the list never takes the touches, so row taps, drags and swipes
         * still work.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            detector.onTouchEvent(e)
            return false
        }
    }

    /** A fling to the left shows the next list, to the right the previous one (the other way round with the opposite-direction setting). */
    private class SwitchListLambda(private val fragment: ToDoFragment) : Function1<Boolean, Unit> {
        override fun invoke(toRight: Boolean) {
            val viewModel = fragment.viewModel
            // With the opposite setting off, a fling to the left (toRight false) gives false ==
            // false and the next list, and a fling to the right gives the previous list.
            if (toRight == SwipeSettings.isSwipeToSwitchListOpposite()) viewModel.selectNextCategory() else viewModel.selectPreviousCategory()
            // The view model's category state is updated from the newly chosen id before the
            // reload.
            viewModel.updateCategoryId(viewModel.categoryId)
            fragment.refreshTasks()
        }
    }

    private class ResetSelectionLambda(private val fragment: ToDoFragment) : Function0<Unit> {
        override fun invoke() {
            // Ends the current selection through updateSelectionMode.
            fragment.updateSelectionMode()
        }
    }
}
