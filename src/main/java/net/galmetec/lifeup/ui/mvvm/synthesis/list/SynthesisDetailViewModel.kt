package net.galmetec.lifeup.ui.mvvm.synthesis.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.base.SingleLiveEvent
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.datasource.exception.NotEnoughItemException
import unnamed.AppUtils as AppContextHolder
import unnamed.AppSettingsHolder
import unnamed.DbCoroutines
import unnamed.Result
import unnamed.SynthesisDetailEvent
import unnamed.SynthesisRepository
import unnamed.SynthesisUiModel
import unnamed.isSuccess
import unnamed.onFailure

class SynthesisDetailViewModel : BaseViewModel() {
    private var fetchJob: Job? = null
    private val _latestList = MutableLiveData<List<SynthesisUiModel>>()
    val latestList: LiveData<List<SynthesisUiModel>> get() = _latestList

    val events = SingleLiveEvent<SynthesisDetailEvent>()

    /**
     * Stays -1 until selectCategory is given a different id; nothing is fetched before that.
     */
    private var categoryId: Long = -1

    private val repository: SynthesisRepository =
        AppSettingsHolder.instance.synthesisRepository()

    fun applyCustomSort(list: List<SynthesisUiModel>) {
        scope().launch {
            withContext(Dispatchers.IO) {
                repository.saveCustomSort(list)
            }
        }
    }

    suspend fun deleteSynthesisFormula(id: Long): Boolean {
        return repository.deleteSynthesisFormula(id)
    }

    suspend fun deleteSynthesisFormulas(ids: List<Long>): Boolean {
        ids.forEach { deleteSynthesisFormula(it) }
        return true
    }

    fun fetchLatestSynthesisListData() {
        scope().launch {
            // Cancel a still running fetch before starting a new one
            fetchJob?.takeIf { it.isActive }?.cancelAndJoin()
            // Store this launch's job so the next fetch can cancel it.
            fetchJob = coroutineContext.job

            withContext(Dispatchers.IO) {
                val list = repository.getSynthesisListByCategory(categoryId)
                // Example: owned 7, needed 3 gives 2; needed 0 counts as 1, a negative result
                // becomes 0, and the smallest value across items wins. minOf throws on a formula
                // with no items.
                for (tv in list) {
                    // Stop early once cancelled by a newer fetch.
                    if (!isActive) return@withContext
                    // How many times the formula can be synthesized with the owned items
                    tv.maxTimes = tv.items
                        .minOf { item ->
                            maxOf(0, item.owned / maxOf(1, item.needed))
                        }
                }
                // A cancelled fetch never posts, so an older category's list cannot overwrite a
                // newer one.
                if (isActive) {
                    _latestList.postValue(list)
                }
            }
        }
    }


    fun moveToCategoryById(ids: List<Long>, toCategoryId: Long) {
        // Empty input launches nothing and skips the refresh.
        if (ids.isEmpty()) return
        scope().launch {
            withContext(Dispatchers.IO) {
                ids.forEach { repository.moveToCategory(it, toCategoryId) }
            }
            fetchLatestSynthesisListData()
        }
    }

    fun startSynthesis(id: Long, times: Int) {
        scope().launch {
            withContext(DbCoroutines.dbContext()) {
                repository.startSynthesis(id, times).also { r ->
                    if (r.isSuccess()) events.postValue(SynthesisDetailEvent.Loaded((r as Result.Success).data))
                }.onFailure {
                    if (it.error is NotEnoughItemException) {
                        messageLiveData.postValue(
                            2 to AppContextHolder.getAppContext().getString(
                                net.galmetec.lifeup.R.string.toast_not_enough_item_use_all
                            )
                        )
                    } else {
                        messageLiveData.postValue(
                            2 to AppContextHolder.getAppContext().getString(
                                net.galmetec.lifeup.R.string.synthesis_failed
                            )
                        )
                    }
                    events.postValue(SynthesisDetailEvent.Failed)
                }

            }
            // Refresh after both success and failure, since owned item counts may have changed.
            fetchLatestSynthesisListData()
        }
    }

    fun selectCategory(newCategoryId: Long) {
        // Re-selecting the current category skips a redundant fetch.
        if (categoryId != newCategoryId) {
            categoryId = newCategoryId
            fetchLatestSynthesisListData()
        }
    }

}
