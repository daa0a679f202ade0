/*
 * Wraps RandomTaskApi calls as suspend functions: answer awaits a call and unwraps its envelope,
 * and success also throws when the server refuses. Reads, deletes and skills go through success,
 * while posting and editing return the envelope for the caller to check. takeRandomTask only
 * touches the local database.
 */
package unnamed

import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.exception.ServerResponseException
import net.galmetec.lifeup.datasource.network.vo.AddRandomTaskVO
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.RandomTaskVO
import net.galmetec.lifeup.datasource.network.vo.ReportDetailVO
import net.galmetec.lifeup.datasource.network.vo.ResultVO
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.task.TaskExtraInfo
import retrofit2.Call
import retrofit2.awaitResponse

/**
 * The random tasks of the app's own server (RandomTaskApi); a task that is taken becomes a to-do
 * task here that keeps the random task's id in its extra info.
 */
class RandomTaskRepository : BaseNetwork() {

    private val api: RandomTaskApi = retrofit.create(RandomTaskApi::class.java)

    /**
     * unwrapWithDscp turns an HTTP error into an envelope with its code, so only a successful
     * reply with no body comes out null and throws here.
     */
    private suspend fun <T> Call<ResultVO<T>>.answer(): ResultVO<T> =
        awaitResponse().unwrapWithDscp() ?: throw ServerResponseException()

    /** A refusal of the server throws. */
    private suspend fun <T> Call<ResultVO<T>>.success(): ResultVO<T> =
        answer().also { if (!it.isSuccess) throw IllegalStateException(it.msg) }

    suspend fun getRandomTasks(page: Long, size: Long, mine: Boolean): PageVO<RandomTaskVO>? =
        api.getRandomTasks(page, size, mine).success().data

    suspend fun fetchRandomTask(id: Long): RandomTaskVO? = api.getRandomTask(id).success().data

    suspend fun postRandomTask(vo: AddRandomTaskVO): ResultVO<RandomTaskVO> = api.postRandomTask(vo).answer()

    /**
     * A missing taskId is sent as id 0; postRandomTaskSkills does the same and sends an empty list
     * when rewardAttrs is null.
     */
    suspend fun updateRandomTask(vo: AddRandomTaskVO): ResultVO<RandomTaskVO> =
        api.updateRandomTask(vo.taskId ?: 0L, vo).answer()

    suspend fun postRandomTaskSkills(vo: RandomTaskVO, source: Int) {
        api.postRandomTaskSkills(vo.taskId ?: 0L, source, vo.rewardAttrs.orEmpty()).success()
    }

    suspend fun deleteRandomTask(id: Long) {
        api.deleteRandomTask(id).success()
    }

    /**
     * ReportNetworkImpl throws unless the server answers with success; the random task's author is
     * the reported user.
     */
    suspend fun reportRandomTask(vo: RandomTaskVO, type: Long) = ReportNetworkImpl().submitReport(ReportDetailVO().apply {
        criminalUserId = vo.userId
        itemId = vo.taskId
        reportItem = "random_task"
        reportTypeId = type
    })

    /** Adds the task to the to-do list [categoryId]; false when a task to do already holds it. */
    fun takeRandomTask(vo: RandomTaskVO, categoryId: Long): Boolean {
        // Scans the tasks of BuiltInCategory.ALL, so a random task already taken in any list is
        // refused.
        val tasks = CategoryRepository.getInstance().getTasks(false, BuiltInCategory.ALL.id)
        if (tasks.any { it.extraInfo_2.randomTasksId == vo.taskId }) return false
        return TaskModel().apply {
            content = vo.taskTitle.orEmpty()
            remark = vo.taskDesc.orEmpty()
            this.categoryId = categoryId
            // Missing numbers become 0 and missing texts become empty, so a sparse server record
            // still saves.
            rewardCoin = vo.coin ?: 0L
            rewardCoinVariable = vo.coinVariable ?: 0L
            expReward = vo.rewardExp ?: 0
            extraInfo = GsonUtils.toJson(TaskExtraInfo().apply { randomTasksId = vo.taskId })
        }.save()
    }
}
