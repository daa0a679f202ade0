/*
 * Backs a screen that creates or edits a random task. It loads the skill list once and, in edit
 * mode, fills the title, description, experience and coin state flows from a fetched task. On
 * submit it builds an AddRandomTaskVO from those flows and posts or updates it, and the setters
 * let the UI overwrite each flow beforehand. Results go out through two channels: one shared by
 * all instances and one owned by this instance, with Loading and Idle dispatched around the
 * network work.
 */
package net.galmetec.lifeup.ui.mvvm.randomtask.add

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.coroutine.CoroutineAction
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.datasource.network.vo.AddRandomTaskVO
import net.galmetec.lifeup.datasource.network.vo.RandomTaskVO
import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos
import net.galmetec.lifeup.models.skill.SkillModel
import unnamed.Database
import unnamed.SkillItem
import unnamed.SkillRepository
import unnamed.SkillSource
import unnamed.logException
import unnamed.withIOContext as withIO

class AddRandomTasksViewModel : BaseViewModel() {

    data class ExpInfo(val info: ExpEffectInfos, val value: Int)
    data class CoinInfo(val coin: Long, val coinVariable: Long)

    companion object {
        /**
         * Living in the companion object, this unbuffered channel is shared by every instance. A
         * send suspends until a collector of eventFlow takes it, and each event reaches only one
         * collector.
         */
        private val eventChannel = Channel<RandomTaskEvent>()
        val eventFlow = eventChannel.receiveAsFlow()
    }

    private val repository: SkillRepository = Database.skillRepository()
    private val taskRepository = Database.randomTaskRepository()

    /**
     * Null means create mode. It is set only after a successful fetch, and a non-null value
     * switches postRandomTasks to the update path.
     */
    private var taskId: Long? = null
    /**
     * Caches the repository result so later getSkillData calls reuse it instead of querying again.
     */
    private var skills: List<SkillModel>? = null
    private val titleState = MutableStateFlow("")
    val title: StateFlow<String> = titleState
    private val descState = MutableStateFlow("")
    val desc: StateFlow<String> = descState
    private val expInfoState = MutableStateFlow<ExpInfo?>(null)
    val expInfo: StateFlow<ExpInfo?> = expInfoState
    private val coinState = MutableStateFlow<CoinInfo?>(null)
    val coin: StateFlow<CoinInfo?> = coinState

    private val uiEventChannel = Channel<RandomTaskEvent>()
    val uiEventFlow = uiEventChannel.receiveAsFlow()

    private var postJob: Job? = null

    init {
        viewModelScope.launch {
            getSkillData()
        }
    }

    /**
     * retry counts the attempts left. Each failure calls this method again with retry - 1,
     * launching a new coroutine, so the default of 3 allows at most three fetches. At zero it only
     * dispatches Idle.
     */
    fun fetchEditData(id: Long, retry: Int = 3) {
        viewModelScope.launch {
            withIO {
                if (retry <= 0) {
                    dispatchAction(CoroutineAction.Idle)
                    return@withIO
                }
                val dataResult = runCatching { taskRepository.fetchRandomTask(id) }
                if (dataResult.isFailure) {
                    fetchEditData(id, retry - 1)
                    return@withIO
                }
                // A successful fetch that returns null leaves every flow, and taskId, unchanged.
                val data = dataResult.getOrNull() ?: return@withIO
                taskId = id
                this@AddRandomTasksViewModel.titleState.value = data.taskTitle
                    ?: ""
                descState.value = data.taskDesc ?: ""

                // The fetched attrs are assigned before the compaction call so it works on this
                // task's attributes.
                ExpEffectInfos.create().apply {
                    this.attrs = data.rewardAttrs.orEmpty().toMutableList()
                    compactDeprecatedAttrsAndSetSkillModels()
                }.also {
                    expInfoState.value = ExpInfo(
                        it,
                        data.rewardExp ?: 0
                    )
                }

                coinState.value = CoinInfo(
                    data.coin ?: 0,
                    data.coinVariable ?: 0,
                )
            }
        }
    }

    /**
     * Marks a skill selected when its id is in the current expInfo's skills; with no expInfo, none
     * are selected. The call from init may run before edit data arrives, and then nothing is
     * selected.
     */
    suspend fun getSkillData(): List<SkillItem> = withIO {
        val tmpSkills = skills ?: repository.getSkillModels(true).also {
            skills = it
        }

        val boundSkills = expInfoState.value?.info?.skills

        tmpSkills.map { skill ->
            SkillItem(skill).also {
                it.isSelected = boundSkills?.contains(skill.id) ?: false
            }
        }
    }

    fun postRandomTasks() {
        viewModelScope.launch {
            // Blocks double submits: while the previous post coroutine is active, a new call
            // returns at once; otherwise this coroutine's own job is recorded.
            if (postJob?.isActive == true) return@launch
            postJob = coroutineContext.job
            withIO {
                // The compaction changes the ExpEffectInfos held in expInfo in place before its
                // attrs are copied into the request.
                val effect = expInfo.value?.info.also { it?.compactDeprecatedAttrs() }

                dispatchAction(CoroutineAction.Loading)

                val newTaskVo = AddRandomTaskVO().also {
                    it.coin = coin.value?.coin
                    it.coinVariable = coin.value?.coinVariable
                    it.rewardAttrs = effect?.attrs ?: emptyList()
                    it.rewardExp = expInfo.value?.value
                    it.taskDesc = desc.value
                    it.taskTitle = title.value
                    it.taskId = taskId
                }

                // Only thrown exceptions land here. A response whose isSuccess is false sends no
                // event and only reaches the final Idle.
                val result = runCatching {
                    if (taskId == null) {
                        taskRepository.postRandomTask(newTaskVo)
                    } else
                        taskRepository.updateRandomTask(newTaskVo)
                }

                if (result.isSuccess) {

                    val rst = result.getOrThrow()

                    if (rst.isSuccess) {
                        // Edit mode announces the id and the sent VO. Create mode announces
                        // Success and then, if the response carries data, attaches skills under
                        // the default source id.
                        if (taskId != null) {
                            eventChannel.send(RandomTaskEvent.Update(taskId!!, newTaskVo))
                        } else {

                            eventChannel.send(RandomTaskEvent.Success)

                            rst.data?.let {
                                taskRepository.postRandomTaskSkills(
                                    it,
                                    SkillSource.DEFAULT.id
                                )
                            }
                        }
                        // The per-instance channel gets Success in both modes, but only after the
                        // shared channel's send has been received.
                        uiEventChannel.send(RandomTaskEvent.Success)
                    }
                }

                result.exceptionOrNull()?.logException()

                dispatchAction(CoroutineAction.Idle)
            }
        }
    }

    fun setTitle(title: String) {
        titleState.value = title
    }

    fun setDesc(desc: String) {
        descState.value = desc
    }

    fun setExpInfo(info: ExpInfo) {
        expInfoState.value = info
    }

    fun setCoin(coinInfo: CoinInfo) {
        coinState.value = coinInfo
    }
}
