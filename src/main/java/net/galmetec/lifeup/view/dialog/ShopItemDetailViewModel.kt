package net.galmetec.lifeup.view.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.InventoryRecordRepository
import unnamed.StatisticsPeriod
import unnamed.TaskListResponse

/** The item sheet's statistics: the item's inventory records (bought 0, used 1, reward 20, loot box gain 24) since the period's start. */
class ShopItemDetailViewModel : ViewModel() {
    private val statistics = MutableLiveData<TaskListResponse?>()

    fun statistics(): LiveData<TaskListResponse?> = statistics

    fun loadStatistics(itemId: Long?, period: StatisticsPeriod) {
        val id = itemId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val records = InventoryRecordRepository.getInstance()
            val since = period.start()
            statistics.postValue(
                TaskListResponse(
                    records.sumByItemAndResCodeSince(id, 0, since),
                    records.sumByItemAndResCodeSince(id, 1, since),
                    records.sumByItemAndResCodeSince(id, 20, since),
                    records.sumByItemAndResCodeAndDirectionSince(id, 24, false, since),
                )
            )
        }
    }
}
