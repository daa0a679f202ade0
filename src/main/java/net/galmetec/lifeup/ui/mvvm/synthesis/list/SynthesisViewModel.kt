/*
 * Holds the synthesis category list and the selected category id, keeping the id in
 * AppSettingsHolder rather than only in this view model. setSelectedId writes just the stored
 * setting; selectedId picks the new value up the next time updateCategories runs, which also
 * reloads categories from the repository.
 */
package net.galmetec.lifeup.ui.mvvm.synthesis.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.models.synthesis.SynthesisCategory
import unnamed.AppLogger
import unnamed.AppSettingsHolder
import unnamed.ServiceLocator
import unnamed.SynthesisRepository

class SynthesisViewModel : BaseViewModel() {

    private val mutableCategories = MutableLiveData<List<SynthesisCategory>>()
    val categories: LiveData<List<SynthesisCategory>>
        get() = mutableCategories

    private val mutableSelectedId = MutableLiveData<Long>(AppSettingsHolder.SynthesisSettings.currentCategoryId)
    val selectedId: LiveData<Long>
        get() = mutableSelectedId

    private val synthesisRepository: SynthesisRepository = ServiceLocator.getSynthesisRepository()

    fun setSelectedId(id: Long) {
        AppSettingsHolder.SynthesisSettings.currentCategoryId = id
    }

    fun updateCategories() {
        scope().launch {
            AppLogger.i("SynthesisViewModel", "updateCategories()")

            val categories = synthesisRepository.listCategories()
            mutableSelectedId.value = AppSettingsHolder.SynthesisSettings.currentCategoryId
            // An equal list is not posted again, so observers are not notified when nothing
            // changed, though the selected id above has already been refreshed.
            if (mutableCategories.value == categories) return@launch

            mutableCategories.postValue(categories)
        }
    }

}
