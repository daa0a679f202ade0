/*
 * Loads the synthesis formulas of the selected category from the repository and publishes them
 * through latestList, after working out for each formula how many times the owned stock allows it.
 * Sorting, deleting, moving and synthesizing all act on the same repository. Moving and
 * synthesizing then start a fresh fetch. A synthesis outcome goes out through events, and a
 * failure also posts a code-2 message through messageLiveData. Only one fetch stays live: each new
 * fetch cancels and waits for the previous one before it lists anything.
 */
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
import unnamed.Result2
import unnamed.SynthesisDetailEvent
import unnamed.SynthesisRepository
import unnamed.SynthesisUiModel

class SynthesisDetailViewModel : BaseViewModel() {
    /**
     * Job of the latest fetch coroutine, so that the next fetch can cancel it and wait for it to
     * end.
     */
    private var fetchJob: Job? = null
    private val _latestList = MutableLiveData<List<SynthesisUiModel>>()
    val latestList: LiveData<List<SynthesisUiModel>> get() = _latestList

    val events = SingleLiveEvent<SynthesisDetailEvent>()

    val messageLiveData = MutableLiveData<Pair<Int, String>>()

    /**
     * Category passed to listSynthesisItems; it starts at -1 and changes only through
     * selectCategory.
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
        return repository.deleteFormula(id)
    }

    suspend fun deleteSynthesisFormulas(ids: List<Long>): Boolean {
        ids.forEach { deleteSynthesisFormula(it) }
        return true
    }

    fun fetchLatestSynthesisListData() {
        scope().launch {
            // Cancel a still running fetch before starting a new one
            fetchJob?.takeIf { it.isActive }?.cancelAndJoin()
            // The current coroutine's job is stored so that a later call can cancel this fetch.
            fetchJob = coroutineContext.job

            withContext(Dispatchers.IO) {
                val list = repository.listSynthesisItems(categoryId)
                // Each formula's count is the smallest stockAmount / amount over its ingredients.
                // For example, stock 7 needing 3 gives 2, and the lowest ingredient wins; an
                // amount below 1 counts as 1 and a negative quotient as 0.
                for (tv in list) {
                    // Checked per formula so that a cancelled fetch stops early.
                    if (!isActive) return@withContext
                    // How many times the formula can be synthesized with the owned items
                    tv.maxTimes = tv.originItem
                        .minOf { item ->
                            maxOf(0, item.stockAmount / maxOf(1, item.amount))
                        }
                }
                // Skipped when a newer fetch cancelled this one during the work above.
                if (isActive) {
                    _latestList.postValue(list)
                }
            }
        }
    }


    fun moveToCategoryById(ids: List<Long>, toCategoryId: Long) {
        // An empty list returns at once and triggers no refetch.
        if (ids.isEmpty()) return
        scope().launch {
            withContext(Dispatchers.IO) {
                ids.forEach { repository.setSynthesisOrder(it, toCategoryId) }
            }
            // Refetches only after every id has been handled on IO.
            fetchLatestSynthesisListData()
        }
    }

    fun startSynthesis(id: Long, times: Int) {
        scope().launch {
            withContext(DbCoroutines.dbContext()) {
                // On success, a Loaded event carries the result value. On failure, a message with
                // code 2 and a Failed event are posted.
                repository.synthesize(id, times).also { r ->
                    if (r is Result2.Success) events.postValue(SynthesisDetailEvent.Loaded(r.value))
                }.let { it as? Result2.Failure }?.let {
                    // Not having enough items gets its own message; any other failure gets a
                    // general one.
                    if (it.exception is NotEnoughItemException) {
                        messageLiveData.postValue(
                            2 to AppContextHolder.getAppContext().getString(
                                net.galmetec.lifeup.R.string.not_enough_synthesis_item
                            )
                        )
                    } else {
                        messageLiveData.postValue(
                            2 to AppContextHolder.getAppContext().getString(
                                net.galmetec.lifeup.R.string.synthesis_item_failed
                            )
                        )
                    }
                    events.postValue(SynthesisDetailEvent.Failed)
                }

            }
            // Runs after the synthesis call whatever its outcome, so the list and its counts are
            // recomputed.
            fetchLatestSynthesisListData()
        }
    }

    fun selectCategory(newCategoryId: Long) {
        // The same id does nothing, which avoids a redundant fetch.
        if (categoryId != newCategoryId) {
            categoryId = newCategoryId
            fetchLatestSynthesisListData()
        }
    }

}
