/*
 * Exposes the shop category list and the selected category id to observers, loading categories on
 * the IO dispatcher and storing selection changes in the repository. Construction triggers the
 * first load.
 */
package net.galmetec.lifeup.ui.mvp.shop

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.models.ShopCategoryModel
import unnamed.GlobalCoroutineScope
import unnamed.ShopServiceImpl

class ShopCommonViewModel : BaseViewModel() {

    private val mutableCategories = MutableLiveData<List<ShopCategoryModel>>()
    val categories: LiveData<List<ShopCategoryModel>>
        get() = mutableCategories

    private val repository = ShopServiceImpl.getInstance()

    private val mutableSelectedId = MutableLiveData<Long>()

    val selectedId: LiveData<Long>
        get() = mutableSelectedId

    init {
        fetchCategoryList()
    }

    fun setSelectedId(id: Long) {
        // Stored in the repository first, so a later fetchCategoryList reads this id back.
        repository.setInventoryCategoryId(id)
        mutableSelectedId.postValue(id)
    }

    fun fetchCategoryList() {
        scope.launch(GlobalCoroutineScope.exceptionHandler) {
            withContext(Dispatchers.IO) {
                mutableCategories.postValue(repository.listCategory(true))
            }
        }
        // Runs right after the launch, so selectedId is usually set before the categories arrive.
        // It uses setValue, so the caller must be on the main thread.
        mutableSelectedId.value = repository.getInventoryCategoryId()
    }
}
