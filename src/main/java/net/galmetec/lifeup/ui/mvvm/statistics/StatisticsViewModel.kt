/*
 * Loads statistics chart data from a repository and publishes each chart through its own LiveData.
 * The loadAll methods first compute, on the IO dispatcher, how many days lie between the earliest
 * recorded date and now, then hand that count to the matching load method. Each load method
 * fetches its chart in a coroutine on scope and assigns it to a private mutable holder, which a
 * getter exposes typed as LiveData. The summary LiveData comes straight from the repository and is
 * not filled here.
 */
package net.galmetec.lifeup.ui.mvvm.statistics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import unnamed.BooleanHolder
import unnamed.CoinLineChart
import unnamed.TimeUtils as DateUtils4
import unnamed.ExpLineChart
import unnamed.ExpPieItem
import unnamed.ProgressData
import unnamed.StatisticsRepository
import unnamed.TaskLineChart

class StatisticsViewModel(
    statisticsRepository: StatisticsRepository
) : BaseViewModel() {

    private val repository: StatisticsRepository = statisticsRepository

    /**
     * Taken from the repository once at construction; no method in this class refreshes it.
     */
    private val mutableSummary = repository.getOverviewLiveData()
    private val summary: LiveData<BooleanHolder> = mutableSummary

    private val mutableTaskLineChart = MutableLiveData<TaskLineChart>()
    private val taskLineChart: LiveData<TaskLineChart> = mutableTaskLineChart

    private val mutableExpLineChart = MutableLiveData<ExpLineChart>()
    private val expLineChart: LiveData<ExpLineChart> = mutableExpLineChart

    private val mutableCoinLineChart = MutableLiveData<CoinLineChart>()
    private val coinLineChart: LiveData<CoinLineChart> = mutableCoinLineChart

    private val mutableStepBarChart = MutableLiveData<ProgressData>()
    private val stepBarChart: LiveData<ProgressData> = mutableStepBarChart

    private val mutableExpPieChart = MutableLiveData<List<ExpPieItem>>()
    private val expPieChart: LiveData<List<ExpPieItem>> = mutableExpPieChart

    fun loadAllStepData() {
        scope.launch {
            val days = withContext(Dispatchers.IO) {
                val firstDate = repository.getStepDate()
                // Adding one makes the range include the first day as well as today: if
                // daysBetween returns 2, three days are requested.
                return@withContext DateUtils4.daysBetween(firstDate, Date()) + 1
            }
            // This starts a second coroutine through loadStepData, so the chart value is set after
            // this outer coroutine has already finished.
            loadStepData(days)
        }
    }

    fun loadAllTaskData() {
        scope.launch {
            val days = withContext(Dispatchers.IO) {
                val firstDate = repository.getTaskEndDate()
                return@withContext DateUtils4.daysBetween(firstDate, Date()) + 1
            }
            loadTaskData(days)
        }
    }

    fun loadAllCoinData() {
        scope.launch {
            val days = withContext(Dispatchers.IO) {
                val firstDate = repository.getCoinCreateTime()
                return@withContext DateUtils4.daysBetween(firstDate, Date()) + 1
            }
            loadCoinData(days)
        }
    }

    fun loadAllExpData() {
        scope.launch {
            val days = withContext(Dispatchers.IO) {
                val firstDate = repository.getExpCreateTime()
                return@withContext DateUtils4.daysBetween(firstDate, Date()) + 1
            }
            loadExpData(days)
        }
    }

    /**
     * The repository call is made directly in scope without withContext, so any switch off the
     * current thread is left to the repository or to scope.
     */
    fun loadStepData(days: Int) {
        scope.launch {
            mutableStepBarChart.value = repository.getStepCountChartData(days)
        }
    }

    fun loadTaskData(days: Int) {
        scope.launch {
            mutableTaskLineChart.value = repository.getTaskCountChartData(days)
        }
    }


    fun loadCoinData(days: Int) {
        scope.launch {
            mutableCoinLineChart.value = repository.getCoinLineChartData(days)
        }
    }

    fun loadExpData(days: Int) {
        scope.launch {
            mutableExpLineChart.value = repository.getExpLineChartData(days)
        }
    }

    /**
     * Unlike the other charts, the pie chart has no loadAll counterpart, so callers must always
     * supply a day count.
     */
    fun loadExpProportion(days: Int) {
        scope.launch {
            mutableExpPieChart.value = repository.getExpPieChartData(days)
        }
    }

    /**
     * Each getter returns the same LiveData instance on every call, so observers registered at
     * different times see the same updates.
     */
    fun getTaskLineChartData(): LiveData<TaskLineChart> {
        return taskLineChart
    }

    fun getCoinLineChartData(): LiveData<CoinLineChart> {
        return coinLineChart
    }

    fun getExpLineChartData(): LiveData<ExpLineChart> {
        return expLineChart
    }

    fun getExpPieChartData() : LiveData<List<ExpPieItem>> {
        return expPieChart
    }

    fun getSummaryData(): LiveData<BooleanHolder> {
        return summary
    }

    fun getStepBarChartData(): LiveData<ProgressData> {
        return stepBarChart
    }
}
