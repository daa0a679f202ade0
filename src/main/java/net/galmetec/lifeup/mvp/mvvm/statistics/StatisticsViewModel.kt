/*
 * Loads statistics chart data for a screen and exposes each chart as a read-only LiveData backed
 * by a private MutableLiveData that only this class writes. The summary comes from the repository
 * once, when the class is built. Each past-days loader launches a coroutine that asks the
 * repository for one chart over the given number of days and stores the result in that chart's
 * holder. Each all-time loader first computes the day count from the earliest recorded date, then
 * hands it to the matching past-days loader.
 */
package net.galmetec.lifeup.mvp.mvvm.statistics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date
import unnamed.TimeUtils as DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.base.coroutine.BaseViewModel

class StatisticsViewModel(private val repository: StatisticsRepository) : BaseViewModel() {

    /**
     * Needs no load call: the observer sees whatever the repository's LiveData emits.
     */
    val summaryData: LiveData<SummaryData> = repository.getSummary()

    private val taskLineChartData = MutableLiveData<TaskLineChartData>()
    val taskLineChartLiveData: LiveData<TaskLineChartData> = taskLineChartData

    private val expLineChartData = MutableLiveData<ExpLineChartData>()
    val expLineChartLiveData: LiveData<ExpLineChartData> = expLineChartData

    private val coinLineChartData = MutableLiveData<CoinLineChartData>()
    val coinLineChartLiveData: LiveData<CoinLineChartData> = coinLineChartData

    private val stepBarChartData = MutableLiveData<StepBarChartData>()
    val stepBarChartLiveData: LiveData<StepBarChartData> = stepBarChartData

    private val expPieChartData = MutableLiveData<ExpPieChartData>()
    val expPieChartLiveData: LiveData<ExpPieChartData> = expPieChartData


    fun loadTaskLineChartDataPastDays(days:Int){
        a().launch {
            taskLineChartData.value = repository.getTaskLineChartData(days)
        }
    }

    fun loadTaskLineChartDataAllTimes(){
        a().launch {
            // The first date is read inside Dispatchers.IO, off the caller's dispatcher. The +1
            // counts both the first date and today, so a difference of 3 becomes 4 days.
            val diffDays = withContext(Dispatchers.IO){
                DateUtils.daysBetween(repository.getTaskFirstDate(), Date())+1
            }
            // Starts a second coroutine for the fetch instead of fetching inline in this one.
            loadTaskLineChartDataPastDays(diffDays)
        }
    }

    fun loadExpLineChartDataPastDays(days:Int){
        a().launch {
            expLineChartData.value = repository.getExpLineChartData(days)
        }
    }
    /**
     * Same steps as the task all-time loader, but it dates from getExpFirstDate.
     */
    fun loadExpLineChartDataAllTimes(){
        a().launch {
            val diffDays = withContext(Dispatchers.IO){
                DateUtils.daysBetween(repository.getExpFirstDate(), Date())+1
            }
            loadExpLineChartDataPastDays(diffDays)
        }
    }


    fun loadCoinLineChartDataPastDays(days:Int){
        a().launch {
            coinLineChartData.value = repository.getCoinLineChartData(days)
        }
    }
    /**
     * Same steps as the task all-time loader, but it dates from getCoinFirstDate.
     */
    fun loadCoinLineChartDataAllTimes(){
        a().launch {
            val diffDays = withContext(Dispatchers.IO){
                DateUtils.daysBetween(repository.getCoinFirstDate(), Date())+1
            }
            loadCoinLineChartDataPastDays(diffDays)
        }
    }


    fun loadStepBarChartDataPastDays(days:Int){
        a().launch {
            stepBarChartData.value = repository.getStepBarChartData(days)
        }
    }
    /**
     * Same steps as the task all-time loader, but it dates from getStepFirstDate.
     */
    fun loadStepBarChartDataAllTimes(){
        a().launch {
            val diffDays = withContext(Dispatchers.IO){
                DateUtils.daysBetween(repository.getStepFirstDate(), Date())+1
            }
            loadStepBarChartDataPastDays(diffDays)
        }
    }


    /**
     * The pie chart has no all-time loader, so callers must supply the day count.
     */
    fun loadExpPieChartDataPastDays(days:Int){
        a().launch {
            expPieChartData.value = repository.getExpPieChartData(days)
        }
    }

}
