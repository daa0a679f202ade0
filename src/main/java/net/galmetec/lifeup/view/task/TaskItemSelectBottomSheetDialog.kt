/*
 * Shows a bottom sheet for picking one of today's tasks, with category filtering, text search, an
 * "unselect" row and a route to create a new task. getDialog builds the sheet and stores the
 * selection callback. A task click, a created task reported back through the host's forwarded
 * result (request code 777), or any dismissal all end in onDestroy. onDestroy unregisters from the
 * host and the lifecycle, drops the held references and cancels the coroutine scope. Because that
 * scope stays cancelled, each instance should build only one dialog.
 */
package net.galmetec.lifeup.view.task

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.dialog_task_item_select.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.CategoryHeadAdapter
import net.galmetec.lifeup.adapters.TaskItemSelectAdapter
import net.galmetec.lifeup.models.TaskModel
import unnamed.ActivityResultDispatcher as ActivityHost
import unnamed.ActivityResultListener2
import unnamed.FeatureFlags2
import unnamed.GlobalCoroutineScope
import unnamed.LabSettings
import unnamed.ToDoServiceImpl
import unnamed.setData
import unnamed.setFullScreen

/*
 * TaskItemSelectBottomSheetDialog：
 * - 构造器注入 context/lifecycleOwner/host，依赖延迟初始化；
 * - 协程使用专用 SupervisorJob，并在 ON_DESTROY 统一 cancel。
 */
class TaskItemSelectBottomSheetDialog(
    val context: Context,
    private var lifecycleOwner: LifecycleOwner?,
    private var host: ActivityHost?
) : ActivityResultListener2, LifecycleObserver {

    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Kept so onActivityResult can report a task created in the edit screen, which has no other
     * route to the caller; onDestroy clears it.
     */
    private var onTaskSelected: ((taskId: Long, task: TaskModel) -> Unit)? = null

    private val repository: ToDoServiceImpl by lazy(LazyThreadSafetyMode.NONE) {
        ToDoServiceImpl.getInstance()
    }


    /**
     * SupervisorJob keeps one failed launch from cancelling its siblings, and the handler receives
     * uncaught failures. Once onDestroy cancels the scope, any later launch here never runs.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Default + SupervisorJob() + GlobalCoroutineScope.exceptionHandler)
    }

    /**
     * -1 means no category is chosen; the check provider reads it so the header marks the selected
     * category.
     */
    private var categoryId: Long = -1L

    /**
     * Held so a new category click cancels the pending load first, and an older result is not
     * applied after a newer selection.
     */
    private var categoryJob: Job? = null

    /**
     * Both registrations are undone in onDestroy, whichever path reaches it first.
     */
    init {
        host?.addListener(this)
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    /** 接收转发的 Activity 结果 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results carrying 777 are handled, the request code the create row sends.
        if (resultCode != Activity.RESULT_OK || requestCode != 777) return
        // A missing intent or extra gives id 0; if no task is found for that id, nothing happens
        // and the listeners stay registered.
        val taskId = data?.getLongExtra("taskModelId", 0L) ?: 0L
        val task = repository.getTaskById(taskId)
        if (task != null) {
            onTaskSelected?.invoke(taskId, task)
            if (this.bottomSheetDialog?.isShowing == true) {
                this.bottomSheetDialog?.dismiss()
            }
            onDestroy()
        }
    }

    @SuppressLint("InflateParams")
    fun getDialog(
        onClickAction: ((taskId: Long, task: TaskModel) -> Unit),
        onUnselect: (() -> Unit)?
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetTransparent).apply {
            if (FeatureFlags2.isDarkModeActive(this@TaskItemSelectBottomSheetDialog.context)) {
                this.behavior.setFullScreen()
            }
        }

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_task_item_select, null)

        // Called directly in getDialog, not inside a coroutine, so the initial list is ready
        // before the sheet is shown.
        val tasks = repository.getTodayTasks(false)

        this.onTaskSelected = onClickAction

        val adapter = TaskItemSelectAdapter(R.layout.holder_task_item_select, tasks).apply {
            onAttachedToRecyclerView(view.rv_task_item)
        }
        view.rv_task_item.layoutManager = LinearLayoutManager(context)
        view.rv_task_item.adapter = adapter

        view.ll_unselect.setOnClickListener {
            onUnselect?.invoke()
            dialog.dismiss()
        }

        val categoryAdapter = CategoryHeadAdapter(
            data = mutableListOf(),
            showCheck = true
        ).apply {
            // The lambda reads the field on every call, so a change made when a category is
            // clicked shows after notifyDataSetChanged.
            setCheckActionProvider { categoryId }
        }

        view.rv_task_category.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = categoryAdapter
        }
        this.scope.launch {
            val categories = repository.listCategory(true)
            withContext(Dispatchers.Main) { categoryAdapter.setNewData(categories) }
        }
        categoryAdapter.setOnItemClickListener { _, _, position ->
            val category = categoryAdapter.getItem(position) ?: return@setOnItemClickListener
            categoryJob?.cancel()
            categoryJob = this.scope.launch {
                // A category without an id loads with filter 0, while the stored selection becomes
                // -1.
                val now = loadTasks(category.id ?: 0)
                withContext(Dispatchers.Main) {
                    // The selection and the task list are updated together on Main, so the header
                    // check and the rows stay in step.
                    categoryId = category.id ?: -1L
                    adapter.setData(now)
                    categoryAdapter.notifyDataSetChanged()
                }
            }
        }

        view.et_search.imeOptions = EditorInfo.IME_ACTION_SEARCH
        view.et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Search runs on the calling thread, replaces the list outright and ignores the
                // chosen category.
                adapter.setNewData(repository.searchTasks(view.et_search.text.toString()))
                return@setOnEditorActionListener true
            }
            false
        }

        view.ll_create.setOnClickListener {
            this.host?.startActivityForResult2(
                Intent(this.context, LabSettings.activities.taskEditClass()),
                777
            )
        }

        adapter.setOnItemClickListener { adapter_, _, position ->
            val adapterData = adapter_.getItem(position) ?: return@setOnItemClickListener
            // Rows that are not TaskModel or have no id are ignored, and the dialog stays open.
            val task = (adapterData as? TaskModel) ?: return@setOnItemClickListener
            val id = task.id ?: return@setOnItemClickListener
            onClickAction.invoke(id,task)
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            onDestroy()
        }

        // Every dismissal (swipe, back, unselect, or a selection) tears down, so later clicks and
        // results find no listeners.
        dialog.setOnDismissListener { onDestroy() }

        this.bottomSheetDialog = dialog
        dialog.setContentView(view)

        return dialog
    }

    private suspend fun loadTasks(categoryId: Long): List<TaskModel> =
        repository.getUncompletedTodoList(
            isAchievement = false,
            orderBy = "all",
            categoryFilter = categoryId,
            isTodayExpired = false
        )

    /**
     * Also fires on the owner's ON_DESTROY, so pending loads are cancelled if the screen dies
     * while the sheet is open.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        this.host?.removeListener(this)
        this.lifecycleOwner?.lifecycle?.removeObserver(this)
        this.host = null
        this.bottomSheetDialog = null
        this.onTaskSelected = null
        this.lifecycleOwner = null
        this.scope.cancel()
    }
}
