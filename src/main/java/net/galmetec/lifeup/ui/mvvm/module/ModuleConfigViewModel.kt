/*
 * Loads the selected module items from the repository, diffs them against whatever list is in
 * currentList, and posts the DiffUtil result together with the new list through
 * diffResultLiveData. Saving an order, enabling a module and switching modules each write through
 * the repository on the view model's scope and then refetch, so the observer gets every change as
 * a new diff. The first fetch runs on construction.
 */
package net.galmetec.lifeup.ui.mvvm.module

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import net.galmetec.lifeup.adapters.diffcallback.ModuleConfigDiffCallback
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import unnamed.ModuleItem
import unnamed.ModuleRepository
import unnamed.ServiceLocator

class ModuleConfigViewModel(
    private val moduleRepository: ModuleRepository = ServiceLocator.provideModuleRepository()
) : BaseViewModel() {

    private var job: Job? = null

    private val diffLiveData = MutableLiveData<Pair<DiffUtil.DiffResult?, List<ModuleItem>>>()

    val diffResultLiveData: LiveData<Pair<DiffUtil.DiffResult?, List<ModuleItem>>>
        get() = diffLiveData

    var currentList: List<ModuleItem>? = null

    init {
        fetchModuleItems()
    }

    fun fetchModuleItems() {
        scope.launch {
            // Take over the job slot first, then wait for any earlier fetch to finish cancelling, so
            // a stale result cannot be posted after a newer one.
            val previous = job
            job = coroutineContext.job
            previous?.cancelAndJoin()

            val moduleItems = moduleRepository.listSelectedModuleItems(5)
            val original = currentList
            // No diff is computed when the new list is empty or currentList is still null, as on
            // the first fetch from init, so a null first element means the observer must replace
            // the whole list.
            val diffResult = if (moduleItems.isEmpty() || original == null) {
                null
            } else {
                val diffCallback = ModuleConfigDiffCallback(moduleItems).apply {
                    setOldList(original)
                }
                // Move detection is on, so reordered modules come out as moves rather than
                // removals plus insertions.
                DiffUtil.calculateDiff(diffCallback, true)
            }

            diffLiveData.postValue(Pair(diffResult, moduleItems))
        }
    }

    /**
     * Suspends in the caller's coroutine instead of launching on scope, and returns the unselected
     * items directly rather than through LiveData.
     */
    suspend fun fetchItems(): List<ModuleItem> {
        return moduleRepository.listUnselectedModuleItems()
    }

    fun saveCurrentSort(list: List<ModuleItem?>) {
        scope.launch {
            // Null entries are dropped before the order is saved.
            moduleRepository.saveItems(list.filterNotNull())
            fetchModuleItems()
        }
    }

    fun setEnabled(id: Int ,isEnable: Boolean) {
        scope.launch {
            moduleRepository.setEnable(id, isEnable)
            fetchModuleItems()
        }
    }

    fun switch(id: Int, switchTo: Int) {
        scope.launch {
            moduleRepository.switch(id, switchTo)
            fetchModuleItems()
        }
    }
}
