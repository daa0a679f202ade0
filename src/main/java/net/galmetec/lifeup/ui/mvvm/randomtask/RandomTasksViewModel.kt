/*
 * Pages through random tasks from a repository, keeps the loaded ones in one in-memory list and
 * publishes the task at the current position as a UI state. The first fetch always asks for page
 * 1, and its reply fills the list of later page numbers, shuffled unless only the user's own tasks
 * are shown. next and previous move an index over that list, and next loads another page when it
 * reaches the end. Taking, reporting and deleting drop the shown task and republish. Events from
 * the add screen edit a loaded task in place, or reset paging to the user's own tasks.
 */
package net.galmetec.lifeup.ui.mvvm.randomtask

import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.base.coroutine.UiEvent
import net.galmetec.lifeup.datasource.exception.EmptyListException
import net.galmetec.lifeup.datasource.network.vo.ReportTypeVO as ReportType
import net.galmetec.lifeup.datasource.network.vo.RandomTaskVO
import net.galmetec.lifeup.ui.mvvm.randomtask.add.AddRandomTasksViewModel
import net.galmetec.lifeup.ui.mvvm.randomtask.add.RandomTaskEvent
import unnamed.BuiltInCategory
import unnamed.CategoryInfo
import unnamed.CategoryRepository
import unnamed.CoroutineHelper
import unnamed.Database
import unnamed.UiState
import unnamed.describeString
import unnamed.isLoading
import unnamed.logd
import unnamed.loge

class RandomTasksViewModel : BaseViewModel() {

    companion object {
        const val PAGE_SIZE = 8L
    }

    private val randomTaskRepository = Database.randomTaskRepository()
    private val categoryRepository: CategoryRepository = Database.categoryRepository()
    private val reportTypeRepository = Database.reportTypeRepository()

    /**
     * Position in randomTasks, read modulo the list size, so it can exceed the size after
     * removals: with index 5 and 4 tasks left, item 1 is shown.
     */
    private var index: Int = 0
    /**
     * Set by next when on the last item, so the fetched page's first new task is shown: 8 tasks at
     * index 7, 8 more appended, index 8 shows item 8 of 16.
     */
    private var advanceAfterFetch = false
    /**
     * Cached randomTasksId values of the user's uncompleted tasks in the ALL category; null means
     * not loaded yet.
     */
    private var uncompletedIds: List<Long>? = null
    /**
     * Running fetch coroutine; used to skip overlapping fetches and to tell "still loading" from
     * "really empty".
     */
    private var fetchJob: Job? = null
    /**
     * True once init ends and again after a null reply or failure, so fetchRandomTasksIfNeeded
     * retries; cleared when a page arrives.
     */
    private var fetchOnReady = false

    /**
     * 为-1时表示尚未加载任何页，固定先请求第1页
     */
    private var pageIndex: Int = -1
    /**
     * Page numbers from 2 to totalPage, in the order they will be fetched; pageIndex points into
     * it once page 1 has loaded.
     */
    private var pageIds: ArrayList<Long> = ArrayList()

    /**
     * Null once pageIndex passes the end, meaning no pages remain: totalPage 3 gives two more ids,
     * and after both load pageIndex is 2 and this is null.
     */
    private val currentPageId get() = if (pageIndex == -1) 1L else pageIds.getOrNull(pageIndex)

    /**
     * All tasks loaded so far, appended one page at a time.
     */
    private val randomTasks = CopyOnWriteArrayList<RandomTaskVO>()

    /**
     * isAlreadyTaken is true only for the user's own task whose id is among the uncompleted ids.
     */
    data class RandomTaskData(val item: RandomTaskVO, val isAlreadyTaken: Boolean)

    private val _showingTask = MutableStateFlow<UiState<RandomTaskData>>(UiState.Loading())
    val showingTaskState: StateFlow<UiState<RandomTaskData>> = _showingTask
    /**
     * A getter, so each read builds a new mapped flow.
     */
    val uiState get() = showingTaskState.map { RandomTasksUiState(it) }

    private val _filterMe = MutableStateFlow(false)
    val filterMeState: StateFlow<Boolean> = _filterMe
    private val _category = MutableStateFlow<CategoryInfo?>(null)
    val categoryState: StateFlow<CategoryInfo?> = _category

    init {
        fetchCategoryInfo(BuiltInCategory.DEFAULT.id)
        viewModelScope.launch {
            AddRandomTasksViewModel.eventFlow.collect { event ->
                when (event) {
                    // 处理更新事件，更新内部列表并刷新当前任务
                    is RandomTaskEvent.Update -> {
                        val updatedVO = event.vo
                        val taskId = event.taskId
                        // The matching task is edited in place; updateCurrentTask then republishes
                        // the task at the current index.
                        randomTasks.firstOrNull { it.taskId == taskId }?.apply {
                            taskTitle = updatedVO.taskTitle
                            taskDesc = updatedVO.taskDesc
                            rewardExp = updatedVO.rewardExp
                            coin = updatedVO.coin
                            coinVariable = updatedVO.coinVariable
                            rewardAttrs = updatedVO.rewardAttrs
                        }
                        updateCurrentTask()
                    }
                    // 处理创建事件，重新拉取列表
                    is RandomTaskEvent.Success -> {
                        // A newly created task resets paging with the filter on, so the list is
                        // reloaded with the user's own tasks.
                        onFilterMeChanged(true)
                    }
                    else -> {}
                }
            }
        }
        fetchOnReady = true
    }

    fun delete() {
        val task = _showingTask.value.data?.item
        viewModelScope.launch {
            kotlin.runCatching {
                randomTaskRepository.deleteRandomTask(task?.taskId ?: 0L)
            }.onSuccess {
                // The index is kept, so the modulo shows the task that moved into this slot.
                randomTasks.remove(task)
                emitEvent(
                    UiEvent.Toast(R.string.random_tasks_delete_success)
                )
                updateCurrentTask()
            }.onFailure {
                logd("delete failed, ${it.describeString()}")
            }
        }
    }

    fun fetchRandomTasksIfNeeded() {
        logd("fetchRandomTasksIfNeeded()")
        // 强制刷新未完成任务缓存
        viewModelScope.launch {
            // Launched without waiting, so this refresh runs alongside the fetch below.
            fetchUncompletedTasks(true)
        }
        if (fetchOnReady) fetchRandomTasks()
    }

    private suspend fun fetchUncompletedTasks(forceRefresh: Boolean = false): List<Long> {
        // 如需强制刷新则忽略缓存
        val cache = if (forceRefresh) null else uncompletedIds
        // A cached list is returned without querying; an empty cached list still counts as loaded.
        if (cache != null) return cache

        val ids = mutableListOf<Long>()
        categoryRepository.getTasks(
            false,
            BuiltInCategory.ALL.id
        ).forEach { task ->
            task.extraInfo_2.randomTasksId?.let { ids.add(it) }
        }
        logd("update task model list $ids")
        uncompletedIds = ids
        return ids
    }

    suspend fun getReportType(): Result<List<ReportType>> {
        return kotlin.runCatching {
            reportTypeRepository.getReportTypes().orEmpty()
        }
    }

    fun next() {
        // Ignored while a page is loading or before any task is loaded.
        if (randomTasks.isNotEmpty() && !_showingTask.value.isLoading) {
            // True on the last item, e.g. index 7 of 8.
            if ((index + 1) % randomTasks.size == 0) {
                logd("next: on the last one")
                // No page left, so only a hint is shown.
                if (currentPageId == null) viewModelScope.launch {
                    emitEvent(
                        UiEvent.Toast(R.string.random_tasks_the_last_page_hint)
                    )
                }
                else {
                    advanceAfterFetch = true
                    fetchRandomTasks()
                }
            } else {
                logd("next: index + 1")
                viewModelScope.launch {
                    setIndex(index + 1)
                    updateCurrentTask()
                }
            }
        }
    }

    fun onFilterMeChanged(me: Boolean) {
        _filterMe.value = me
        // Back to the "nothing loaded" state, so the next fetch asks for page 1 again.
        pageIndex = -1
        pageIds.clear()
        randomTasks.clear()
        setIndex(0)
        advanceAfterFetch = false
        // Cancelling makes the old job inactive, so the isActive guard in fetchRandomTasks does
        // not skip the new fetch.
        fetchJob?.cancel()
        viewModelScope.launch {
            // Uncompleted ids are refreshed first so the new page is filtered against current
            // data.
            fetchUncompletedTasks(true)
            fetchRandomTasks()
        }
    }

    fun previous() {
        // A loading state only blocks the move; the first-item hint is shown only when index is 0.
        if (index < 1 || _showingTask.value.isLoading) {
            logd("previous: index < 1 || _showingTask.value.isLoading (${_showingTask.value.isLoading})")
            if (index < 1) viewModelScope.launch {
                emitEvent(
                    UiEvent.Toast(R.string.random_tasks_the_first_page_hint)
                )
            }
            return
        }

        logd("previous: index - 1")
        viewModelScope.launch {
            setIndex(index - 1)
            updateCurrentTask()
        }
    }

    fun report(type: Long) {
        // With no task shown there is nothing to report.
        val task = _showingTask.value.data?.item ?: return
        viewModelScope.launch {
            runCatching {
                randomTaskRepository.reportRandomTask(
                    task, type
                )
            }.onSuccess {
                randomTasks.remove(task)
                emitEvent(
                    UiEvent.Toast(R.string.market_report_succeed)
                )
                updateCurrentTask()
            }.onFailure {
                logd(
                    "report failed ${it.describeString()}"
                )
            }
        }
    }

    private fun setIndex(u: Int) {
        index = u
        logd("index: $u")
    }

    /**
     * Suspends in the caller's scope; the task goes into the chosen category, or the default one
     * when none is set.
     */
    suspend fun takeIt() {
        val vo = _showingTask.value.data?.item ?: return
        val taken = randomTaskRepository.takeRandomTask(
            vo,
            _category.value?.id ?: BuiltInCategory.DEFAULT.id
        )
        // When the repository reports the task was not taken, the list and state stay unchanged.
        if (!taken) return
        randomTasks.remove(vo)
        emitEvent(
            UiEvent.Toast(R.string.random_tasks_receive_success)
        )
        updateCurrentTask()
    }

    private suspend fun updateCurrentTask() {
        if (randomTasks.isEmpty()) {
            // A null fetchJob compares unequal to false, so before any fetch an empty list sets no
            // error; during a fetch it is left to the fetch to decide.
            if (fetchJob?.isActive == false) {
                _showingTask.value = UiState.Error(
                    message = "empty data",
                    error = EmptyListException()
                )
            }
            return
        }
        // Wraps the index over the current size, e.g. index 9 with 8 tasks shows item 1.
        val finalIndex = index % randomTasks.size
        logd("finalIndex: $finalIndex")
        viewModelScope.launch {
            // Copied, so later in-place edits of the list entry do not change the published item.
            val task = randomTasks[finalIndex].copy()
            _showingTask.value = UiState.Success(
                RandomTaskData(
                    item = task,
                    isAlreadyTaken = if (task.isMine()) {
                        // Uses the cache, loading it only on first use.
                        val uncompleted = fetchUncompletedTasks()
                        uncompleted.contains(task.taskId)
                    } else false
                )
            )
        }
    }

    private fun updateTotalPage(totalPage: Long) {
        logd("updateTotalPage: $totalPage")
        // Runs only for the first page: totalPage 4 gives [2, 3, 4]; totalPage 1 leaves the list
        // empty, so no further page is fetched.
        if (pageIds.isEmpty() && totalPage >= 2L) {
            pageIds.clear()
            pageIds.addAll(2L..totalPage)
            if (!filterMeState.value)
                Collections.shuffle(pageIds)
            logd(
                "pageShuffleList: ${pageIds.joinToString()}"
            )
        }
    }

    fun fetchCategoryInfo(categoryId: Long) {
        viewModelScope.launch {
            CoroutineHelper.runSuspending {
                // A missing category falls back to the default one by calling this again.
                if (categoryRepository.isCategoryExist(categoryId)) {
                    _category.value = CategoryInfo(
                        categoryId,
                        categoryRepository.getCategoryTitle(categoryId)
                    )
                } else fetchCategoryInfo(BuiltInCategory.DEFAULT.id)
            }
        }
    }

    fun fetchRandomTasks() {
        val viewModel = this
        viewModelScope.launch {
            // Only one fetch runs at a time; later calls return while it is active.
            if (fetchJob?.isActive == true) return@launch
            // This coroutine's own job is recorded so other methods can see it is running.
            fetchJob = coroutineContext.job
            val currentPage = viewModel.currentPageId
            logd("currentPage: $currentPage")
            if (currentPage == null) {
                logd("the last one page, skipping loading")
                return@launch
            }
            runCatching {
                logd("fetchRandomTasks: $currentPage")
                _showingTask.value = UiState.Loading()
                viewModel.randomTaskRepository.getRandomTasks(currentPage, PAGE_SIZE, viewModel.filterMeState.value)
            }.onSuccess { page ->
                if (page != null) {
                    val pageList: List<RandomTaskVO>? = page.list
                    // A null list still counts as a consumed page with no tasks; an empty list is
                    // shown as an error and the page is not advanced.
                    if (pageList == null || pageList.isNotEmpty()) {
                        val totalPage = page.totalPage ?: 1L
                        // Moves to the next page id: -1 becomes 0 after page 1.
                        viewModel.pageIndex += 1
                        updateTotalPage(totalPage)
                        logd("list size: ${pageList?.size} totalPage: $totalPage")
                        if (pageList != null) {
                            // Drops tasks already among the user's uncompleted tasks unless they
                            // are the user's own, then shuffles within the page.
                            val filteredList = pageList.filter { task ->
                                val uncompleted = fetchUncompletedTasks()
                                !(uncompleted.contains(task.taskId) && !task.isMine())
                            }.shuffled()
                            randomTasks.addAll(filteredList)
                        } else {
                            randomTasks.addAll(emptyList())
                        }
                        logd("after filter and shuffle, randomTasks size: ${randomTasks.size}")
                        if (advanceAfterFetch) {
                            advanceAfterFetch = false
                            // Steps onto the first task of the new page, as recorded in next.
                            viewModel.setIndex(viewModel.index + 1)
                        }
                        // fetchJob is still active here, so an empty list is not flagged by
                        // updateCurrentTask; the check below does that.
                        viewModel.updateCurrentTask()
                        if (randomTasks.isEmpty()) {
                            _showingTask.value = UiState.Error(
                                message = "empty data",
                                error = EmptyListException()
                            )
                        }
                        viewModel.fetchOnReady = false
                    } else {
                        _showingTask.value = UiState.Error(
                            message = "empty data",
                            error = EmptyListException()
                        )
                        viewModel.fetchOnReady = false
                    }
                } else {
                    // A null page gives an error without EmptyListException, and fetchOnReady
                    // allows a retry.
                    _showingTask.value = UiState.Error(
                        message = "empty data"
                    )
                    viewModel.fetchOnReady = true
                    logd("null response")
                }
            }.onFailure {
                loge(it.describeString())
                // Any thrown failure, including cancellation by onFilterMeChanged, lands here and
                // sets an error state.
                _showingTask.value = UiState.Error(
                    "加载失败，请重试..."
                )
                viewModel.fetchOnReady = true
            }
        }
    }
}
