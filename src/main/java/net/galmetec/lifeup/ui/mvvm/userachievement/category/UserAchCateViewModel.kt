/*
 * Builds the achievement category list for display, with a percent progress for each category and
 * a DiffUtil result against the list currently shown. loadNewestListState reads categories from
 * the repository on the IO dispatcher, computes progress, diffs against whatever
 * currentListProvider returns, and publishes both together as one ListState. Each new load cancels
 * and waits for the one before it, so an older load cannot overwrite a newer state.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.adapters.diffcallback.UserAchDiffCallback
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import unnamed.AchCategoryRepository
import unnamed.AchievementService
import unnamed.ListItem
import unnamed.ListState
import unnamed.ServiceLocator

class UserAchCateViewModel(
    private val userAchRepository: AchCategoryRepository
) : BaseViewModel() {

    private val mutableListState = MutableLiveData(ListState())
    val listState: LiveData<ListState>
        get() = mutableListState

    /**
     * Supplies the list the UI currently shows; while it returns null, loads publish items without
     * a diff result.
     */
    var currentListProvider: () -> List<ListItem>? = { null }

    private var loadJob: Job? = null

    private val statisticsRepository: AchievementService = ServiceLocator.getAchievementService()

    fun isUnlocked(id: Long) = userAchRepository.isUnlocked(id)

    fun getItemCount(id: Long) = userAchRepository.getItemCount(id)

    fun deleteCategory(id: Long) = userAchRepository.deleteCategory(id)

    fun loadNewestListState() {
        val previousJob = loadJob
        // cancelAndJoin waits until the old job has finished cancelling, so only the newest load
        // reaches the state update.
        loadJob = scope().launch {
            // Cancel the previous load before starting a new one
            previousJob?.cancelAndJoin()
            val categoryModels = withContext(Dispatchers.IO) {
                userAchRepository.getAllCategories()
            }
            val oldList = currentListProvider()

            val newList = withContext(Dispatchers.IO) {
                categoryModels.map { model ->
                    ListItem(model).apply {
                        progress = when (model.categoryType) {
                            // Category type 1 shows the overall statistics progress
                            1 -> {
                                val records = statisticsRepository.observeRecords()
                                // A maximum of zero yields 0 instead of dividing by zero.
                                if (records.maximum == 0) {
                                    0
                                } else {
                                    // Integer percent, rounded down: current 3 of maximum 8 gives
                                    // 300 / 8 = 37.
                                    records.current * 100 / records.maximum
                                }
                            }
                            else -> {
                                // A category without an id is looked up as id 0.
                                val maximum = userAchRepository.getItemCount(model.id ?: 0L)
                                if (maximum == 0) {
                                    0
                                } else {
                                    userAchRepository.getUnlockedCount(model.id ?: 0L) * 100 / maximum
                                }
                            }
                        }
                    }
                }
            }

            var diffResult: DiffUtil.DiffResult? = null

            // With no categories or no current list, diffResult stays null.
            if (categoryModels.isNotEmpty() && oldList != null) {
                diffResult = UserAchDiffCallback(newList).run {
                    setOldList(oldList)
                    // The true flag makes DiffUtil also detect moved items.
                    DiffUtil.calculateDiff(this, true)
                }
            }

            mutableListState.value = ListState().apply {
                this.items = newList
                this.diffResult = diffResult
            }
        }
    }
}
