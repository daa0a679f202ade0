/*
 * Loads statistics for one shop item over a period and exposes them as read-only LiveData.
 * loadStatistics runs the request on the IO dispatcher in viewModelScope, so the request stops
 * when the ViewModel is cleared.
 */
package net.galmetec.lifeup.view.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.InventoryRecordRepository
import unnamed.Result
import unnamed.StatisticsPeriod
import unnamed.TaskListResponse
import unnamed.TaskRequestApi

/** The item sheet's statistics over a period, through the statistics request (TaskRequestApi) of the inventory records. */
class ShopItemDetailViewModel : ViewModel() {
    private val api: TaskRequestApi = InventoryRecordRepository.getInstance()
    private val statistics = MutableLiveData<TaskListResponse?>()

    fun statistics(): LiveData<TaskListResponse?> = statistics

    fun loadStatistics(itemId: Long?, period: StatisticsPeriod) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = api.requestTasks(itemId, period)
            // postValue is used because this runs off the main thread. A failed result posts
            // nothing, so observers keep the previous value.
            if (result is Result.Success) statistics.postValue(result.value)
        }
    }
}
