/*
 * Backs the to-do list screen. It reads the selected category id and the display switches from
 * shared preferences, loads tasks through the task service on IO threads, and hands results to the
 * view as LiveData plus one-shot UnPeekLiveData events. A list refresh goes through
 * internalFetchDataSet, which cancels and joins any earlier load and waits for the job from
 * markAsHandledOverdue. It then merges two overdue lists into overdueHandleList and calls
 * getLatestList, which queries uncompleted tasks, groups them into category sections and posts a
 * SectionList. Switching category stores the id in preferences and reloads the category list and
 * name. Team-task completion and image upload collect flows whose results post events and trigger
 * a diffed reload.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import android.content.ContentValues
import android.util.SparseIntArray
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.adapters.ToDoItemDiffCallback
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.datasource.network.vo.ActivityVO
import net.galmetec.lifeup.models.CategoryModel
import net.galmetec.lifeup.models.TaskModel
import org.litepal.LitePal
import unnamed.AppUtils as AppContextHolder
import unnamed.AchievementManager
import unnamed.BackupPreferences
import unnamed.DeadlineUpdate
import unnamed.FeatureFlags2
import unnamed.AppDebug
import unnamed.AppPrefs
import unnamed.CategoryInfo
import unnamed.CategoryOrderConstants
import unnamed.CategoryRepository
import unnamed.ExtendTaskModel as ExtendTaskItem
import unnamed.AppLogger as Logger3
import unnamed.MainThreadPoster
import unnamed.NetworkMemberRepo
import unnamed.ReminderSettings
import unnamed.SectionTaskModel
import unnamed.ServiceLocator
import unnamed.SwipeSettings
import unnamed.TaskCompletionRepository
import unnamed.TaskListView
import unnamed.Result2
import unnamed.TimeUtils
import unnamed.ToDoRepository
import unnamed.ToDoServiceImpl
import unnamed.TodoSettings
import unnamed.UploadService
import unnamed.WidgetRefresher

/**
 * Extends BaseViewModel, whose getCoroutineScope and getProgressLiveData are used below;
 * construction runs checkRefreshNeeded once through init.
 */
class ToDoViewModel : BaseViewModel() {
    private val uploadService: UploadService by lazy(LazyThreadSafetyMode.NONE) { UploadService(null) }

    private val completeService: NetworkMemberRepo by lazy(LazyThreadSafetyMode.NONE) { NetworkMemberRepo(null) }

    /**
     * Created during construction, because the categoryListLiveData initializer calls
     * getCategoryName on it; NONE mode skips the lazy lock.
     */
    private val taskService: ToDoServiceImpl by lazy(LazyThreadSafetyMode.NONE) { ToDoServiceImpl.getInstance() }

    private val todoRepository: ToDoRepository = ServiceLocator.provideTodoRepository()

    private val appPreferences: BackupPreferences = ServiceLocator.provideAppPreferences()

    private val taskStatistics: TaskCompletionRepository =
        ServiceLocator.provideTaskCompletionRepository()

    private val userPermissions: ReminderSettings = ServiceLocator.provideUserPermissions()

    /** 标记过期任务的Job */
    var markOverdueJob: Job? = null
        private set

    /** 最新Job */
    private var internalFetchJob: Job? = null

    var pendingTaskId: Long? = null

    /**
     * Posted by toggleHeader and updateLatestState from the "hideToDoHeader" preference.
     */
    private val hideHeaderLiveData = MutableLiveData<Boolean>()
    val hideHeaderState: LiveData<Boolean> = hideHeaderLiveData

    private val overdueHandleEvent = UnPeekLiveData<Boolean>()
    val overdueHandleEventReadOnly: UnPeekLiveData<Boolean> = overdueHandleEvent

    /**
     * Holds the show-complete flag (isLatestModeEnabled), set by toggleLatestMode and
     * updateLatestState; the view reloads when it changes.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = loadingLiveData

    // 为 true 时按 "all" 获取任务列表
    private val uploadingLiveData = MutableLiveData(false)
    val uploadingState: LiveData<Boolean> = uploadingLiveData

    /**
     * Posted only by getLatestList.
     */
    private val taskListLiveData = MutableLiveData<SectionList>()
    val taskListState: LiveData<SectionList> = taskListLiveData

    // 最新状态
    private val latestStateLiveData = MutableLiveData<Boolean>()
    val latestStateState: LiveData<Boolean> = latestStateLiveData

    // 刷新数据事件
    private val refreshTrigger = MutableLiveData<Any>()
    val refreshTriggerState: LiveData<Any> = refreshTrigger

    // 所有分类
    private val categoryListLiveData: MutableLiveData<List<CategoryModel>> =
        MutableLiveData(listOf(CategoryModel(taskService.getCategoryName(0L), false)))

    val categoryListState: LiveData<List<CategoryModel>> = categoryListLiveData

    // 待处理的已过期任务
    private val overdueHandleList: UnPeekLiveData<List<TaskModel>> =
        UnPeekLiveData.Builder<List<TaskModel>>().setAllowNullValue(true).create()
    val overdueHandleListState: UnPeekLiveData<List<TaskModel>> = overdueHandleList

    // 当前分类名称
    private val searchContentLiveData = MutableLiveData<String>()
    val searchContentState: LiveData<String> = searchContentLiveData

    // 图片上传结果事件
    private val uploadResultEvent: UnPeekLiveData<Boolean> = UnPeekLiveData.Builder<Boolean>()
        .setAllowNullValue(false)
        .create()
    val uploadResultState: UnPeekLiveData<Boolean> = uploadResultEvent

    // 网络错误事件
    private val networkExceptionEvent: UnPeekLiveData<Throwable> =
        UnPeekLiveData.Builder<Throwable>()
            .setAllowNullValue(false)
            .create()
    val networkExceptionState: UnPeekLiveData<Throwable> =
        networkExceptionEvent

    // 多人任务完成事件
    private val completedTeamTaskEvent: UnPeekLiveData<Boolean> =
        UnPeekLiveData.Builder<Boolean>().setAllowNullValue(false).create()
    val completedTeamTaskState: UnPeekLiveData<Boolean> = completedTeamTaskEvent

    /**
     * Initializers and init blocks run in declaration order, so this runs after the fields above
     * are set and before lazyFlow and searchContent; checkRefreshNeeded touches only fields
     * declared above.
     */
    init {
        checkRefreshNeeded()
    }

    private val lazyFlow: MutableStateFlow<Boolean> by lazy { MutableStateFlow(true) }

    private val lazyFlowState: StateFlow<Boolean> = lazyFlow

    //当前搜索内容
    private var searchContent: String = ""

    /**
     * 判断分类中的任务是否已全部完成
     */
    fun isCategoryWithTasks(categoryId: Long): Boolean {
        val userTasks = taskStatistics.getTaskCount(categoryId)
        // True only when the category has at least one task and every task counts as completed: 3
        // of 3 gives true, 2 of 3 false, 0 of 0 false.
        val hasGroupTask = taskStatistics.getCompletedTaskCount(categoryId) == userTasks && userTasks > 0
        return hasGroupTask
    }

    val isLatestModeEnabled: Boolean
        get() = FeatureFlags2.isShowComplete()

    val isTodoEnabled: Boolean
        get() = TodoSettings.isTodoEnabled()

    /**
     * The preference defaults to false, so the header shows until it is toggled.
     */
    val isHeaderHidden: Boolean
        get() = AppPrefs.getPreferences().getBoolean("hideToDoHeader", false)

    val isIgnoreSubmitDialog: Boolean
        get() = AppPrefs.getPreferences().getBoolean("isIgnoreActivitySubmitDialog", false)

    /**
     * Uses the value setter, so it must be called on the main thread; it also clears the
     * repository flag that updateLatestState reads back into this event.
     */
    fun resetOverdueHandleEvent() {
        overdueHandleEvent.value = false
        todoRepository.setGuidePending(false)
    }

    /**
     * 距上次刷新超过设定间隔时，延迟发出刷新事件
     */
    fun checkRefreshNeeded() {
        val interval = FeatureFlags2.getAutoBackupInterval()
        // With the companion flag set and a zero interval, the check is skipped.
        if (sSkipRecommendFlag && interval == 0L) {
            return
        }
        // Compares elapsed time since the stored auto-backup timestamp with the interval: an
        // interval of 86400000 ms with a stamp 25 hours old gives true, one 2 hours old gives
        // false.
        val isIntervalPassed = TimeUtils.currentTimeMillis() - appPreferences.getAutoBackupTimestamp() >= interval
        if (appPreferences.isEnableAutoLocalBackup() && isIntervalPassed) {
            // The refresh event is posted 1.5 s later through the main handler, and only when
            // automatic local backup is on.
            MainThreadPoster.mainHandler.postDelayed({
                refreshTrigger.postValue(Any())
            }, 1500L)
        }
    }

    /**
     * The same check wrapToSectionTaskModel uses before adding category headers, applied to the
     * stored categoryId.
     */
    fun hasCategoryTasks(): Boolean = taskService.isCategoryGroupSupported(categoryId)

    fun isCategoryFinished(): Boolean {
        return taskService.isShowCompletedInCategory()
    }

    /**
     * TaskModel DiffUtil
     */
    suspend fun calculateDiffResult(
        oldList: List<SectionTaskModel>,
        callback: ToDoItemDiffCallback
    ): DiffUtil.DiffResult =
        withContext(Dispatchers.IO) {
            // Only the old list is set here; the callback supplies the rest. Passing true makes
            // DiffUtil detect moved items, which costs extra time, so the work runs on the IO
            // dispatcher.
            callback.oldList = oldList
            DiffUtil.calculateDiff(callback, true)
        }

    /**
     * 删除多个任务
     */
    suspend fun deleteToDoItems(items: Array<Long>) {
        withContext(Dispatchers.IO) {
            for (item in items) {
                // Each id goes through isTaskInCategory, which calls taskService.deleteTaskById.
                isTaskInCategory(item)
            }
        }
    }

    /**
     * 标记过期任务为已处理
     * @param ids 需要处理的过期任务的id
     */
    fun markAsHandledOverdue(ids: Array<Long>) {
        // Launched in GlobalScope, so the writes go on even if this view model is cleared. Each id
        // gets its isHandleOverdue column set to "1" by its own LitePal update.
        markOverdueJob = GlobalScope.launch {
            for (id in ids) {
                LitePal.update(
                    TaskModel::class.java,
                    ContentValues().apply { put("isHandleOverdue", "1") },
                    id
                )
            }
        }
    }

    fun isTaskChanged(taskId: Long, item: TaskModel): Boolean {
        return taskService.isTaskChanged(taskId, item)
    }

    fun setAllTasksFrozen(enabled: Boolean) {
        // Stores the frozen switch through the same sort-config call that sortBy and sortTasks
        // use.
        taskService.updateSortConfig(isFrozen = enabled)
    }

    /**
     *  批量冻结或解冻
     */
    suspend fun freezeOrUnfreezeToDoItems(items: List<TaskModel>) {
        withContext(Dispatchers.IO) {
            // This is the first item not yet frozen, or null when all are frozen or the list is
            // empty. Items with a null id are dropped from itemIds.
            val needFreezeItems =
                items.firstOrNull { !it.isFrozen }
            val itemIds = items.mapNotNull { it.id }.toTypedArray()
            // 全部已冻结时解冻，否则全部冻结
            if (needFreezeItems == null) {
                for (id in itemIds) {
                    taskService.unfreezeTask(id)
                }
            } else {
                for (id in itemIds) {
                    taskService.freezeTask(id)
                }
            }
        }
    }

    /**
     * 自定义排序
     */
    fun sortTasksCustom(list: List<ExtendTaskItem>) {
        // Switches the sort to "custom" first, then saves the given order through the repository.
        sortBy("custom")
        todoRepository.saveCustomSort(list)
    }

    /**
     * Calls deleteTaskById for the id and returns its result; deleteToDoItems calls this once per
     * id.
     */
    fun isTaskInCategory(taskId: Long?): Boolean =
        taskService.deleteTaskById(taskId)

    fun isCompactMode(): Boolean = false

    fun setSearchContent(content: String?) {
        Logger3.info("ToDoViewModel", "searchContent $content")
        // Null becomes the empty string. Nothing is reloaded here; the next getLatestList picks up
        // the new text.
        searchContent = content ?: ""
    }

    /**
     * 设置分类id
     */
    fun saveCategoryId(id: Long) {
        // Stores the id under "categoryId", which the categoryId getter and fetchCategoryName read
        // back, then clears the search text and reloads the category list and name; the task list
        // itself is not reloaded here.
        AppPrefs.getPreferences().edit { putLong("categoryId", id) }
        searchContent = ""
        fetchCategoryList()
        fetchCategoryName()
    }

    fun fetchCategoryList() {
        // Each call starts another collector in the base scope. flowOn moves the upstream work to
        // IO, and postValue hands each list to the main thread.
        getCoroutineScope().launch {
            taskService.getCategoryListFlow(userPermissions.isShowAllCategory(), false)
                .flowOn(Dispatchers.IO)
                .collectLatest {
                    categoryListLiveData.postValue(it)
                }
        }
    }

    fun setLatestModeFlag(flag: Boolean) {
        FeatureFlags2.setShowComplete(flag)
    }

    fun fetchCategoryName() {
        // Reads the same "categoryId" preference (default 0) and posts that category's name.
        getCoroutineScope().launch(Dispatchers.IO) {
            val categoryId =
                AppPrefs.getPreferences().getLong("categoryId", 0)
            searchContentLiveData.postValue(
                taskService.getCategoryName(
                    categoryId
                )
            )
        }
    }

    fun sortTasks(method: String, rankInRemind: Boolean) {
        // When rankInRemind is true the method goes through updateSortConfig, otherwise through
        // setSortMethod; this class's setSortMethod passes false.
        if (rankInRemind) {
            taskService.updateSortConfig(method = method)
        } else {
            taskService.setSortMethod(method)
        }
    }

    fun fetchTaskListWithStatus(isDiff: Boolean, status: TaskListView) {
        // The view is wrapped in a WeakReference, so a running load does not keep it alive.
        internalFetchDataSet(isDiff, WeakReference(status))
    }

    fun saveHideHeaderPref(shouldHide: Boolean) {
        AppPrefs.getPreferences().edit {
            putBoolean("hideToDoHeader", shouldHide)
        }
    }

    fun finishTeamTask(
        item: TaskModel,
        activity: ActivityVO,
        status: TaskListView
    ) {
        // Errors go to networkExceptionEvent. onCompletion runs after success or failure and
        // reloads the list with diffing, and each collected value goes to completedTeamTaskEvent.
        viewModelScope.launch {
            completeService.completeTeamTask(item, activity)
                .catch { exception ->
                    networkExceptionEvent.postValue(exception)
                    Logger3.error(exception)
                }.onCompletion {
                    fetchTaskListWithStatus(true, status)
                }.collect {
                    Logger3.debug("ToDoViewModel _completedTeamTaskEvent collect $it")
                    completedTeamTaskEvent.postValue(it)
                }
        }
    }

    val isTeamTaskEnabled: Boolean
        get() = TodoSettings.isTeamTaskEnabled()

    val isStatusEnabled: Boolean
        get() = SwipeSettings.isEnabled()

    val isCategoryHidden: Boolean
        get() = taskService.isCategoryHidden()

    fun updateTaskProgress(taskId: Long?, progress: Float): Boolean {
        return taskService.updateTaskProgress(taskId, progress)
    }

    fun sortBy(sortBy: String) {
        taskService.updateSortConfig(sortBy = sortBy)
    }

    /** The shown list's saved range ("all", "today", "week"). */
    val filterText: String? get() = taskService.getSearchFilter()

    fun setSortMethod(method: String) = sortTasks(method, false)

    /**
     * Same as toggleHeader.
     */
    fun toggleHideToDoHeader() = toggleHeader()

    /** Shows or hides the finished tasks (the tab reloads on loadingState). */
    fun toggleTodoSettingEnabled() = toggleLatestMode()

    /**
     * 切换任务冻结状态
     */
    fun switchFrozenState(item: TaskModel) {
        // The model's flag flips at once, while the database write runs later in GlobalScope; a
        // null id is passed as -1.
        if (!item.isFrozen) {
            GlobalScope.launch {
                taskService.freezeTask(item.id ?: -1)
            }
            item.isFrozen = true
        } else {
            GlobalScope.launch {
                taskService.unfreezeTask(item.id ?: -1)
            }
            item.isFrozen = false
        }
    }

    fun toggleUploadingState() {
        // A null value counts as false, so the first toggle posts true, and getLatestList then
        // queries with classBy "all".
        uploadingLiveData.postValue(!(uploadingLiveData.value ?: false))
    }

    fun toggleHeader() {
        // Writes the flipped preference first, then posts the value read back, so the LiveData
        // matches what was just saved.
        saveHideHeaderPref(!isHeaderHidden)
        hideHeaderLiveData.postValue(isHeaderHidden)
    }

    fun toggleLatestMode() {
        // Flips the show-complete flag and sets loadingLiveData to the new value with the setter,
        // which requires the main thread.
        setLatestModeFlag(!isLatestModeEnabled)
        loadingLiveData.value = isLatestModeEnabled
    }

    fun isTaskFrozenById(taskId: Long?): Boolean {
        return taskService.isTaskFrozen(taskId)
    }

    val searchFilter: String?
        get() = taskService.getSearchFilter()

    /**
     * 更新任务列表
     * @param items List<TaskModel>
     * @param callback TaskCallback
     */
    suspend fun updateTaskList(
        items: List<TaskModel>,
        callback: DeadlineUpdate
    ) {
        todoRepository.updateDeadlineTime(
            items,
            callback
        )
    }

    val sortOrder: String?
        get() = taskService.getSortOrder()

    /**
     * 更新单个任务
     * @param item TaskModel
     * @param callback TaskCallback
     */
    suspend fun updateSingleTask(
        item: TaskModel,
        callback: DeadlineUpdate
    ) {
        // Wraps the single task in a one-element list for updateTaskList.
        updateTaskList(listOf(item), callback)
    }

    /**
     * 更新最新任务状态
     */
    fun updateLatestState() {
        // Runs on IO, so all updates go through postValue; a value is posted only when it differs
        // from the LiveData's current value.
        getCoroutineScope().launch(Dispatchers.IO) {
            val latestMode = appPreferences.isEnableAutoLocalBackup()

            if (latestStateLiveData.value != latestMode) {
                latestStateLiveData.postValue(latestMode)
            }

            // fetchCategoryList and fetchCategoryName launch their own coroutines, so this block
            // does not wait for them.
            fetchCategoryList()

            fetchCategoryName()

            hideHeaderLiveData.postValue(isHeaderHidden)

            // Publishes the repository's guide-pending flag, which resetOverdueHandleEvent clears.
            overdueHandleEvent.postValue(todoRepository.isGuidePending())

            if (loadingLiveData.value != isLatestModeEnabled) {
                loadingLiveData.postValue(isLatestModeEnabled)
            }

            // 再次检查数据是否同步
            val latestModeValue = appPreferences.isEnableAutoLocalBackup()

            if (latestStateLiveData.value != latestModeValue) {
                latestStateLiveData.postValue(latestModeValue)
            }
        }
    }

    fun updateTaskStatus(categoryId: Long?, taskId: String?) {
        todoRepository.savePomodoroTask(
            categoryId,
            taskId
        )
    }

    fun refreshWidgets() {
        WidgetRefresher.refresh(AppContextHolder.getContext())
    }

    private suspend fun getLatestList(isDiff: Boolean) {
        var passClassBy = ""
        // When uploadingState is true, the query's classBy becomes "all".
        if (uploadingState.value == true) {
            passClassBy = "all"
        }

        // The ensureActive calls below check the calling coroutine between the query, the
        // wrapping and the post, so a cancelled load posts nothing.
        withContext(Dispatchers.IO) {
            ensureActive()
            val start = TimeUtils.currentTimeMillis()
            // The query also takes the current show-complete flag and the stored search text.
            val todoList = taskService.asyncGetUncompletedTodoList(
                false,
                classBy = passClassBy,
                showComplete = FeatureFlags2.isShowComplete(),
                searchValue = searchContent
            )
            Logger3.debug("asyncGetUncompletedTodoList cost time ${TimeUtils.currentTimeMillis() - start}")
            ensureActive()
            val temp = TimeUtils.currentTimeMillis()
            // isDiff travels with the list, so the observer knows whether to apply a diff or
            // replace the list.
            val sectionList =
                SectionList(taskList = wrapToSectionTaskModel(todoList), isDiff = isDiff)
            Logger3.debug("wrapToSectionTaskModel cost time ${TimeUtils.currentTimeMillis() - temp}")
            ensureActive()
            taskListLiveData.postValue(sectionList)
        }
    }

    fun uploadImages(
        images: List<String>,
        taskModel: TaskModel,
        activityVO: ActivityVO,
        status: TaskListView
    ) {
        viewModelScope.launch {
            uploadService.upload(images, taskModel, activityVO)
                .onStart {
                    // Progress goes on when collection starts and off on both failure and
                    // completion.
                    getProgressLiveData().postValue(true)
                }
                .catch { exception ->
                    networkExceptionEvent.postValue(exception)
                    getProgressLiveData().postValue(false)
                    Logger3.error(exception)
                }.onCompletion {
                    getProgressLiveData().postValue(false)
                }.collect {
                    // Upload results post only uploadResultEvent; completion results post
                    // completedTeamTaskEvent and reload the list with diffing. A result matching
                    // no branch is ignored.
                    when (it.result) {
                        UploadService.UploadEvent.UPLOAD_FAILED.result -> uploadResultEvent.postValue(
                            false
                        )

                        UploadService.UploadEvent.UPLOAD_SUCCESS.result -> uploadResultEvent.postValue(
                            true
                        )

                        UploadService.UploadEvent.COMPLETE_SUCCESS.result -> {
                            // 更新多人任务完成状态
                            completedTeamTaskEvent.postValue(true)
                            // 重新加载数据
                            fetchTaskListWithStatus(true, status)
                        }

                        UploadService.UploadEvent.COMPLETE_FAILED.result -> {
                            completedTeamTaskEvent.postValue(false)
                            // 重新加载数据
                            fetchTaskListWithStatus(true, status)
                        }
                    }
                }
        }
    }

    /**
     * 将任务包装为 SectionTaskModel，以便在 Adapter 中使用
     * 按分类分组时，依据分类顺序排列，并在每个分类前插入分类标题
     */
    private fun wrapToSectionTaskModel(items: List<ExtendTaskItem>): List<SectionTaskModel> {
        // Headers are used only when the group check passes for the stored category and
        // userPermissions.isSoundEnabled() is true; otherwise each task is wrapped one-to-one.
        val prCategoryEnabled = taskService.isCategoryGroupSupported(categoryId) &&
                userPermissions.isSoundEnabled()
        return if (prCategoryEnabled) {
            val sectionTaskList = mutableListOf<SectionTaskModel>()
            // 缓存分类id与分类顺序的映射
            val categoryOrder = SparseIntArray()
            var lastCategoryId: Long? = null
            // Two stable sorts: the first by category id, then by category order, so categories
            // with equal order stay in id order. For example, ids 7 and 3 with order 2 give the
            // tasks of 3, then those of 7. Null ids come first in the first pass and count as id 0
            // in the second.
            val sortedList = items
                .sortedBy { it.taskModel.categoryId }
                .sortedBy { getCategoryOrder(categoryOrder, it.taskModel.categoryId ?: 0) }
            for (item in sortedList) {
                // A header goes before the first task and before each task whose category id
                // differs from the previous one; it holds the category's name and task count, with
                // a null id read as 0.
                if (sectionTaskList.isEmpty() || lastCategoryId != item.taskModel.categoryId) {
                    val categoryId = item.taskModel.categoryId
                    sectionTaskList.add(
                        SectionTaskModel(
                            CategoryInfo(
                                taskService.getCategoryName(
                                    categoryId
                                        ?: 0
                                ),
                                taskService.getCategoryTaskCount(
                                    categoryId
                                        ?: 0
                                ),
                            )
                        )
                    )
                    lastCategoryId = item.taskModel.categoryId

                }
                sectionTaskList.add(
                    SectionTaskModel(item)
                )
            }
            sectionTaskList
        } else {
            items.map { SectionTaskModel(it) }
        }
    }

    /**
     * Ids -1 and 0 map to fixed constants. Other ids are cached in the SparseIntArray under
     * id.toInt(), with -1 meaning not cached, and a category that is not found gets order 0. The
     * cache lasts for one wrap call.
     */
    private fun getCategoryOrder(
        categoryOrder: SparseIntArray,
        categoryId: Long,
    ): Int {
        return when (categoryId) {
            -1L -> CategoryOrderConstants.ORDER_ALL_TASKS
            0L -> CategoryOrderConstants.ORDER_EMPTY_CATEGORY
            else -> {
                var order: Int = categoryOrder[categoryId.toInt(), -1]
                if (order == -1) {
                    val category: CategoryModel? = CategoryRepository.getInstance().findCategory(categoryId)
                    categoryOrder.put(categoryId.toInt(), category?.orderInCategory ?: 0)
                    order = category?.orderInCategory ?: 0
                }
                order
            }
        }
    }

    private suspend fun loadTaskList(): List<TaskModel> {
        // The service's overdue-handle list, merged into the fresh overdue list in
        // internalFetchDataSet.
        return taskService.getOverdueHandleList()
    }

    fun fetchTaskModel(item: TaskModel): TaskModel? {
        return taskService.refreshTaskModel(item)
    }

    private fun getUncompletedTaskList(weakReference: WeakReference<TaskListView>): List<TaskModel> {
        // Passes the weak view reference on to the service's overdue query.
        return taskService.getOverdueTaskList(
            weakReference = weakReference
        )
    }

    fun getTaskById(taskId: Long?, parent: Boolean): TaskModel? {
        return taskService.getTaskById(taskId, parent)
    }

    /**
     * Read fresh from preferences on each access; 0 when nothing has been saved.
     */
    val categoryId: Long
        get() = AppPrefs.getPreferences().getLong("categoryId", 0)

    /**
     * 更新选中的任务分类id
     */
    fun updateCategoryId(id: Long?) {
        // A null id returns before calling the service.
        taskService.updateSelectedCategory(id ?: return)
    }

    /** Moves the task to another list. */
    fun changeCategory(categoryId: Long, task: TaskModel): Boolean = taskService.updateTaskCategory(categoryId, task)

    /** The list shows the category of the task. */
    fun updateCategory(taskId: Long?) {
        // Nothing happens when the task is not found or has no category.
        val id = taskService.getTaskById(taskId)?.categoryId ?: return
        saveCategoryId(id)
        updateCategoryId(id)
    }

    /** The task that the pomodoro screen takes: its id and title, as the pomodoro's own task picker saves them. */
    fun updateSelectedCategory(taskId: Long?) = updateTaskStatus(taskId, taskService.getTaskById(taskId)?.content)

    /** A copy of the task, saved as a new task to do; null when the task is gone. */
    fun copyTask(task: TaskModel): TaskModel? {
        // Loads a fresh copy, clears its saved state and id, and resets status and end date so
        // that save stores it as a new record; the copy is returned only if save reports true.
        val copy = taskService.getTaskById(task.id) ?: return null
        copy.clearSavedState()
        copy.id = null
        copy.taskStatus = 0
        copy.endDate = null
        return copy.takeIf { it.save() }
    }

    /** The task menu's remind: the picked reminder time is saved on the task and its reminder scheduled. */
    fun setRemindTime(task: TaskModel, time: java.util.Date): Boolean {
        // Saves the time on a freshly loaded copy first. Only after that save succeeds are the
        // caller's object updated, the achievement notified and the reminder scheduled. Returns
        // false when the task is missing or the save fails.
        val saved = taskService.getTaskById(task.id) ?: return false
        saved.taskRemindTime = time
        if (!saved.save()) return false
        task.taskRemindTime = time
        AchievementManager.notifyTask(10, 1)
        taskService.scheduleReminder(AppContextHolder.getContext(), saved)
        return true
    }

    /** The task menu's remind now: the task's reminder notification is posted at once. */
    fun remindImmediately(id: Long) = taskService.remindTask(AppContextHolder.getContext(), id)

    suspend fun getTaskResult(model: TaskModel): Result2<TaskModel> {
        return todoRepository.giveUpLocalTaskOrTeamTask(model)
    }

    // 上一个Category
    fun selectPreviousCategory() {
        // Finds the stored category in the current list and selects the entry before it; on the
        // first entry getOrNull gives null and nothing changes.
        val taskList = categoryListState.value ?: return
        var lastSelected = false
        taskList.forEachIndexed { index, category ->
            if (category.id == categoryId && !lastSelected) {
                val selectedCategoryId =
                    categoryListLiveData.value?.getOrNull(index - 1)?.id
                        ?: return@forEachIndexed
                saveCategoryId(selectedCategoryId)
                lastSelected = true
            }
        }
    }

    // 下一个Category
    fun selectNextCategory() {
        val taskList = categoryListState.value ?: return
        var lastSelected = false
        // lastSelected matters here because saveCategoryId changes categoryId mid-loop: with [A,
        // B, C] and B stored, index 1 selects C, and without the flag index 2 would then match C
        // and try index 3.
        taskList.forEachIndexed { index, category ->
            if (category.id == categoryId && !lastSelected) {
                val selectedCategoryId =
                    categoryListLiveData.value?.getOrNull(index + 1)?.id
                        ?: return@forEachIndexed
                saveCategoryId(selectedCategoryId)
                lastSelected = true
            }
        }
    }

    fun getFinishedCount(): Int {
        // This count and the two below are computed for the stored category id.
        return taskService.getFinishedCount(categoryId)
    }

    fun getUnfinishedCount(): Int {
        return taskService.getUnfinishedCount(categoryId)
    }

    fun clearTaskSelection() {
        todoRepository.clearUserData()
    }

    fun getCountByClass(classBy: String): Int {
        return taskService.countByClass(categoryId, classBy)
    }

    private fun internalFetchDataSet(isDiff: Boolean, status: WeakReference<TaskListView>) {
        Logger3.debug("ToDoFragment internalFetchDataSet")
        getCoroutineScope().launch(Dispatchers.IO) {
            // The swap happens under the view-model lock: each new job records itself and takes
            // out the one it replaces, so of two overlapping calls each cancels only its
            // predecessor.
            val previousJob = synchronized(this@ToDoViewModel) {
                internalFetchJob.also { internalFetchJob = coroutineContext.job }
            }
            // 取消仍在执行的上一次加载
            if (previousJob?.isActive == true) {
                // Joining, not just cancelling, means the previous load has fully stopped before
                // this one goes on.
                previousJob.cancelAndJoin()
            }
            // Only cancellation is caught; it is logged in debug mode and then swallowed, so a
            // superseded load ends quietly.
            try {
                // 等待过期任务标记完成
                markOverdueJob?.join()
                val oldOverdueList = loadTaskList()
                val start = TimeUtils.currentTimeMillis()
                Logger3.debug("oldOverdueList = $oldOverdueList")
                ensureActive()
                val newOverdueList = getUncompletedTaskList(status)
                Logger3.debug("newOverdueList = $newOverdueList")
                ensureActive()
                // New overdue items come first, then older ones; distinctBy keeps the first entry
                // per id, so new [5, 7] and old [7, 9] give [5, 7 from the new list, 9].
                val overdueList = newOverdueList.toMutableList()
                overdueList.addAll(oldOverdueList)
                ensureActive()
                val distinctList = overdueList.distinctBy { it.id }
                ensureActive()
                Logger3.debug("_overdueHandleList postValue $distinctList")
                overdueHandleList.postValue(distinctList)
                Logger3.debug("overdue check time ${TimeUtils.currentTimeMillis() - start}")
                ensureActive()
                // The list load runs inside this job, so cancelling this job also stops it.
                getLatestList(isDiff)
            } catch (e: CancellationException) {
                if (AppDebug.isDebugMode()) {
                    Logger3.error(e)
                }
            }
        }
    }

    /**
     * Pairs the wrapped rows with whether the observer should diff them against the list on
     * screen.
     */
    class SectionList(val taskList: List<SectionTaskModel>, val isDiff: Boolean)

    companion object {
        /**
         * Shared by every instance; setting it before construction affects the check that init
         * runs.
         */
        private var sSkipRecommendFlag = false
        fun setSkipRecommendFlag(sSkipRecommendFlag: Boolean) {
            this.sSkipRecommendFlag = sSkipRecommendFlag
        }
    }
}
