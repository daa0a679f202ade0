/*
 * Connects task screens to the task services. Simple suspend and blocking calls pass straight
 * through. Image upload and team-task completion instead run flows in GlobalScope and turn their
 * emissions into one-shot LiveData events for errors, completion and upload results. Those flows
 * also post loading state and push Unit into a rendezvous channel, exposed as refreshFlow, to ask
 * observers to reload the list. Each public getter returns the same LiveData instance the class
 * posts to.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.base.coroutine.loadingLiveData
import net.galmetec.lifeup.datasource.network.vo.ActivityVO
import unnamed.ToDoServiceImpl as TaskServiceImpl
import net.galmetec.lifeup.models.TaskModel
import unnamed.AppUtils as AppContextHolder
import unnamed.TodoSettings as FeatureToggle
import unnamed.UploadService as ImageUploader
import unnamed.AppLogger as LogUtils
import unnamed.ServiceLocator as RepositoryFactory
import unnamed.ToDoServiceImpl as TaskRepository
import unnamed.TaskService
import unnamed.NetworkMemberRepo as TeamTaskService
import unnamed.UserSettings
import unnamed.WidgetRefresher as WidgetUpdater
import kotlinx.coroutines.Dispatchers

class FinishTaskViewModel : BaseViewModel() {

    val isSyncEnabled: Boolean get() = UserSettings.isSyncEnabled()

    val isFinishAllowed: Boolean get() = false
    val getRefreshFlow get() = refreshFlow
    val getErrorEvent get() = exposedErrorEvent
    /**
     * Lazy with NONE mode does no locking; the first access builds the instance.
     */
    private val teamTaskService: TeamTaskService by lazy(LazyThreadSafetyMode.NONE) { TeamTaskService(null) }
    private val taskService: TaskService by lazy(LazyThreadSafetyMode.NONE) { TaskServiceImpl.getInstance() }
    private val imageUploader: ImageUploader by lazy(LazyThreadSafetyMode.NONE) { ImageUploader(null) }
    val getExposedUploadResultEvent get() = exposedUploadResultEvent
    val isTeamFeatureEnabled: Boolean get() = FeatureToggle.isTeamTaskEnabled()
    val exposedCompletedEventValue: UnPeekLiveData<Boolean> get() = exposedCompletedEvent
    private val taskRepository: TaskRepository
    private val exposedErrorEvent: UnPeekLiveData<Throwable>
    private val errorEvent: UnPeekLiveData<Throwable>
    private val completedEvent: UnPeekLiveData<Boolean>
    private val exposedCompletedEvent: UnPeekLiveData<Boolean>
    private val uploadResultEvent: UnPeekLiveData<Boolean>
    private val exposedUploadResultEvent: UnPeekLiveData<Boolean>

    // Signals observers that the task list should be refreshed
    private val refreshChannel: Channel<Unit> = Channel(capacity = Channel.RENDEZVOUS)
    /**
     * With rendezvous capacity each send suspends until a collector of this flow takes the value,
     * and receiveAsFlow gives each value to only one collector.
     */
    private val refreshFlow = refreshChannel.receiveAsFlow()

    init {
        taskRepository = RepositoryFactory.taskRepository
        // These builders disallow null values, so observers only receive non-null events.
        errorEvent = UnPeekLiveData.Builder<Throwable>().setAllowNullValue(false)
            .create()
        // The exposed field and the private one refer to the same object, so anything posted here
        // reaches observers of the getter.
        exposedErrorEvent = errorEvent
        completedEvent = UnPeekLiveData.Builder<Boolean>().setAllowNullValue(false)
            .create()
        exposedCompletedEvent = completedEvent
        uploadResultEvent = UnPeekLiveData.Builder<Boolean>().setAllowNullValue(false)
            .create()
        exposedUploadResultEvent = uploadResultEvent
    }

    suspend fun loadTask(taskId: TaskModel): Result<TaskModel> =
        taskRepository.loadTask(taskId)

    suspend fun completeTask(taskId: Long?, immediately: Boolean): TaskModel =
        taskService.completeTask(taskId, immediately)

    fun isTaskCompleted(taskId: Long?): Boolean =
        taskService.isTaskCompleted(taskId)

    fun refreshWidget() {
        WidgetUpdater.refresh(AppContextHolder.getContext())
    }

    /**
     * 上传图片，进行任务完成操作
     */
    fun uploadImages(
        uriList: List<String>,
        task: TaskModel,
        activityVO: ActivityVO
    ) {
        // Runs in GlobalScope, so the coroutine is not tied to this ViewModel being cleared.
        GlobalScope.launch {
            imageUploader.upload(
                uriList,
                task,
                activityVO
            ).onStart {
                loadingLiveData.postValue(true)
            }.catch {
                errorEvent.postValue(it)
                loadingLiveData.postValue(false)
                LogUtils.logError(it)
            }.onCompletion {
                loadingLiveData.postValue(false)
            }.collect {
                // Upload events map to an upload result of true or false. Completion events set
                // completedEvent and then request a refresh, which suspends until refreshFlow is
                // collected. Any other result value falls through the when and is ignored.
                when (it.result) {
                    ImageUploader.UploadEvent.UPLOAD_FAILED.result -> uploadResultEvent.postValue(false)
                    ImageUploader.UploadEvent.UPLOAD_SUCCESS.result -> uploadResultEvent.postValue(true)
                    ImageUploader.UploadEvent.COMPLETE_FAILED.result -> {
                        completedEvent.postValue(false)
                        refreshChannel.send(Unit)
                    }

                    ImageUploader.UploadEvent.COMPLETE_SUCCESS.result -> {
                        completedEvent.postValue(true)
                        refreshChannel.send(Unit)
                    }

                }
            }
        }
    }


    fun deleteItem(taskId: Long?): Boolean =
        taskService.deleteTask(taskId)

    /**
     * 删除多个任务
     */
    suspend fun deleteToDoItems(taskIds: Array<Long>) {
        // Deletes run one after another on the IO dispatcher. Each Boolean result is discarded,
        // and an empty array does nothing.
        withContext(Dispatchers.IO) {
            for (taskId in taskIds) {
                deleteItem(taskId)
            }
        }
    }

    suspend fun finishTaskWithProgress(
        taskIds: Long?,
        progress: Float,
        immediately: Boolean,
    ): TaskModel {
        return taskRepository.finishTaskWithProgress(taskIds, progress, immediately)
    }

    fun finishTeamTask(task: TaskModel, activityVO: ActivityVO) {
        GlobalScope.launch {
            teamTaskService.completeTeamTask(
                task,
                activityVO
            ).catch {
                // On error a refresh is sent here, then again in onCompletion, because the caught
                // flow completes without an exception; both sends wait for a refreshFlow
                // collector.
                errorEvent.postValue(it)
                refreshChannel.send(Unit)
                LogUtils.logError(it)
            }.onCompletion {
                refreshChannel.send(Unit)
            }.collect {
                LogUtils.logDebug("ToDoViewModel _completedTeamTaskEvent collect $it")
                // Each Boolean emitted by the team service is forwarded as a completedEvent value.
                completedEvent.postValue(it)
            }
        }
    }

    fun updateProgress(item: Long?, index: Float): Boolean {
        return taskService.updateProgress(item, index)
    }


}
