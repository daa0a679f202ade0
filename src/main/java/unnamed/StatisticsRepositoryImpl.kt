/*
 * Gathers chart data from task, attribute, step, shop and skill services, each fetched once when
 * the single instance is built. Date getters fall back to the current time when no record exists.
 * Most chart loaders switch to the IO dispatcher with a shared exception handler. The task count
 * loader runs in the caller's context instead.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl

class StatisticsRepositoryImpl private constructor() : StatisticsRepository {
    companion object {
        fun getRepository(): StatisticsRepository {
            return RepositoryHolder.repository
        }
    }

    /**
     * The instance is built the first time RepositoryHolder is accessed, which happens through
     * getRepository. JVM class initialization makes that creation happen only once, even across
     * threads.
     */
    object RepositoryHolder {
        val repository = StatisticsRepositoryImpl()
    }

    private val taskRepository = ToDoServiceImpl.getInstance()
    private val attributeService = AttributeServiceImpl.getInstance()
    private val stepRepository: StatusStore = StepTracker.SingletonHolder.instance
    private val shopService = ShopServiceImpl.getInstance()
    private val skillRepository = SkillRepositoryImpl.getInstance()

    override fun getOverviewLiveData(): MutableLiveData<BooleanHolder> {
        // Each call returns a new LiveData holding the pedometer-hidden flag as read at call time.
        return MutableLiveData(BooleanHolder().apply {
            value = FeatureFlags2.isPedometerHidden()
        })
    }

    override suspend fun getExpCreateTime(): Date {
        return attributeService.getLatestExp()?.createTime ?: Date()
    }

    override suspend fun getTaskEndDate(): Date {
        return taskRepository.getCurrentTask()?.endDate ?: Date()
    }

    override suspend fun getStepDate(): Date {
        return stepRepository.getFirstStepModel()?.date ?: Date()
    }

    override suspend fun getCoinLineChartData(days: Int): CoinLineChartData {
        return withContext(Dispatchers.IO + GlobalCoroutineScope.exceptionHandler) {
            CoinLineChartData().also {
                it.dayCount = days
                // Gain and spend lists come from two separate shop queries over the same day
                // count.
                it.gainList = shopService.listItemIdsByType(days)
                it.spendList = shopService.listItemIds(days)
            }
        }
    }

    override suspend fun getTaskCountChartData(days: Int): TaskCountChartData {
        return TaskCountChartData().also {
            it.dayCount = days
            it.countList = taskRepository.getTaskIdList(days)
            // The completed count is the sum of the per-day list: [2, 0, 5] gives 7, and a null
            // list gives 0.
            it.completeCount = it.countList?.sum() ?: 0
            it.giveUpCount = taskRepository.computeDayDiff(2, days)
            // Give-up and overdue counts come from the same query with different codes over the
            // same day range.
            it.overdueCount = taskRepository.computeDayDiff(3, days)
        }
    }

    override suspend fun getExpLineChartData(days: Int): ExpLineChartData {
        return withContext(Dispatchers.IO + GlobalCoroutineScope.exceptionHandler) {
            ExpLineChartData().also {
                it.dayCount = days
                it.expList = attributeService.getDailyExpList(days)
            }
        }
    }

    override suspend fun getExpPieChartData(days: Int): List<SkillExpShare> {
        return withContext(Dispatchers.IO + GlobalCoroutineScope.exceptionHandler) {
            val skills = skillRepository.getSkills()
            // Skill experience is summed as an Int starting from 0.
            val total = skills.fold(0) { acc, skill ->
                acc + skill.experience
            }
            // A zero total, from no skills or all-zero experience, returns an empty list and
            // avoids dividing by zero. Otherwise experience of 30 and 10 gives shares of 0.75 and
            // 0.25.
            if (total > 0) {
                skills.map {
                    SkillExpShare(it.experience.toFloat() / total, it)
                }
            } else {
                emptyList()
            }
        }
    }

    override suspend fun getCoinCreateTime(): Date {
        return shopService.getLatestCoin()?.createTime ?: Date()
    }

    override suspend fun getStepCountChartData(days: Int): StepCountChartData {
        return withContext(Dispatchers.IO + GlobalCoroutineScope.exceptionHandler) {
            StepCountChartData().also {
                // The day count is stored in index here, not in dayCount as in the other charts.
                it.index = days
                it.timestamps = stepRepository.getRecentDailySteps(days)
            }
        }
    }
}
