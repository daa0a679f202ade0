package unnamed

import androidx.lifecycle.MutableLiveData
import java.util.Date

/** The statistics page's data: per-day series of tasks, EXP, coins and steps, the EXP shares of the skills. */
interface StatisticsRepository {
    /** Whether the step chart is hidden (the pedometer setting). */
    fun getOverviewLiveData(): MutableLiveData<BooleanHolder>

    suspend fun getExpCreateTime(): Date

    suspend fun getTaskEndDate(): Date

    suspend fun getStepDate(): Date

    suspend fun getCoinCreateTime(): Date

    suspend fun getCoinLineChartData(days: Int): CoinLineChartData

    suspend fun getTaskCountChartData(days: Int): TaskCountChartData

    suspend fun getExpLineChartData(days: Int): ExpLineChartData

    suspend fun getExpPieChartData(days: Int): List<SkillExpShare>

    suspend fun getStepCountChartData(days: Int): StepCountChartData

    companion object {
        fun getInstance(): StatisticsRepository = StatisticsRepositoryImpl.getRepository()
    }
}
