/*
 * Serves feelings records for the FeelingsDao interface by passing paging, search, count and date
 * queries to a shared FeelingsRepository. A task id is turned into its task group id through the
 * ServiceLocator task repository before a group query runs. Two suspend members do the work that
 * the continuation-style overrides at the bottom start. The class is reached only through the lazy
 * instance, since its constructor is private.
 */
package unnamed

import unnamed.AppLogger as Logger3
import java.io.File
import java.util.Calendar
import java.util.Date

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.galmetec.lifeup.models.FeelingsModel

class FeelingsServiceImpl private constructor() : FeelingsDao {
    /**
     * Taken once when the singleton is built, and shared by every query method.
     */
    private val feelingsRepository = FeelingsRepository.SingletonHolder.instance

    override fun listFeelings(position: Int, limit: Int): List<FeelingsModel> = feelingsRepository.findActive(position, limit)

    /**
     * Runs markAllDeleted on the IO dispatcher so the caller's thread is not blocked.
     */
    suspend fun deleteAllFeelings(): Boolean =
        withContext(Dispatchers.IO) {
            feelingsRepository.markAllDeleted()
        }

    suspend fun listFeelingsByTaskModelId(page: Int, pageSize: Int, taskId: Long): List<FeelingsModel> {
        taskRepository.isTaskFrozen(taskId)
        // A missing task gives 0 through the elvis. The next check treats 0 as no group and
        // returns an empty list without querying feelings.
        val taskGroupId = taskRepository.getTaskById(taskId)?.groupId ?: 0L
        Logger3.i("FeelingsServiceImpl: taskGroupId = $taskGroupId")
        if (taskGroupId == 0L) {
            return emptyList()
        }
        return listFeelingsByTaskGroup(page, pageSize, taskGroupId)
    }

    override fun searchFeelings(
        position: Int,
        limit: Int,
        feelingsContent: String,
    ): List<FeelingsModel> {
        return feelingsRepository.findByContent(position, limit, feelingsContent)
    }

    override fun filterFeelings(
        position: Int,
        limit: Int,
        taskContent: String,
    ): List<FeelingsModel> {
        return feelingsRepository.findByTaskContent(position, limit, taskContent)
    }

    override fun findFeelingsByDate(
        relateType: DetailLauncher.RelateType,
        relateId: Long?,
    ): FeelingsModel? {
        if (relateId == null) {
            return null
        }

        // The when is an expression covering both RelateType values with no else, so a new enum
        // value fails to compile here.
        return when (relateType) {
            DetailLauncher.RelateType.TYPE_TASK -> feelingsRepository.findByTaskModelId(relateId)
            DetailLauncher.RelateType.TYPE_ACHIEVEMENT -> feelingsRepository.findByRelatedId(relateId)
        }
    }

    override fun isFeelingsExist(groupId: Long): Boolean {
        // Group id 0 means no group, so no query is made.
        if (groupId == 0L) {
            return false
        }

        return feelingsRepository.hasGroupFeelings(groupId)
    }

    override fun countFeelings(): Int = feelingsRepository.countActive()

    override fun listFeelingsSince(
        page: Int,
        pageSize: Int,
        date: Date,
    ): List<FeelingsModel> {
        val cal = Calendar.getInstance()
        cal.time = date
        // The calendar is first snapped to the start of the date's day for the lower bound.
        // adjustDeadline then moves the same calendar, and its new time becomes the upper bound,
        // so this order matters.
        cal.timeInMillis = DateUtils3.getStartOfDay(cal)
        val start = cal.timeInMillis
        DateUtils3.adjustDeadline(cal)
        val end = cal.timeInMillis
        return feelingsRepository.findByTimeRange(page, pageSize, start, end)
    }

    private fun listFeelingsByTaskGroup(
        page: Int,
        pageSize: Int,
        groupId: Long,
    ): List<FeelingsModel> {
        return feelingsRepository.findByGroupId(page, pageSize, groupId)
    }

    override fun saveFeelings(feelingsModel: FeelingsModel) {
        // Already-deleted or never-saved models are left untouched. Otherwise the model is marked
        // deleted and its time is stamped. Each attachment file is removed, the list is emptied,
        // and the model is saved without waiting.
        if (feelingsModel.isDel || !feelingsModel.isSaved) {
            return
        }

        feelingsModel.isDel = true
        feelingsModel.updateTime = Date()
        feelingsModel.attachments?.forEach {
            val path = File(it)
            // A failed delete is printed and reported, but it does not stop the remaining files or
            // the save.
            try {
                path.delete()
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReporter.instance.report(e)
            }
        }
        feelingsModel.attachments?.clear()
        feelingsModel.saveAsync().listen { }
    }

    override fun listAllFeelings(page: Int, pageSize: Int): List<FeelingsModel> {
        return feelingsRepository.findFavorites(page, pageSize)
    }

    // FeelingsDao is a Java interface, so its suspending members take the continuation as the last
    // parameter; each one runs the suspend function above that does the job.
    override fun hasFeelings(continuation: Continuation<in Boolean>): Any? =
        suspend { deleteAllFeelings() }.startCoroutineUninterceptedOrReturn(continuation)

    override fun listFeelingsPage(limit: Int, offset: Int, timestamp: Long, continuation: Continuation<in List<FeelingsModel>>): Any? =
        suspend { listFeelingsByTaskModelId(limit, offset, timestamp) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * Looked up from ServiceLocator on every access instead of being stored.
     */
    private val taskRepository: ToDoServiceImpl
        get() = ServiceLocator.taskRepository

    companion object {
        val instance: FeelingsDao by lazy { FeelingsServiceImpl() }
    }
}
