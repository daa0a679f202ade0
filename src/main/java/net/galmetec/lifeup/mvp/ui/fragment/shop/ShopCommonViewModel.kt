/*
 * Keeps the shop's category list and current id as read-only LiveData over a ShopManager, and
 * construction starts the first load. The list arrives later through postValue, while the current
 * id is set at once, so observers can see the id before the categories.
 */
package net.galmetec.lifeup.mvp.ui.fragment.shop

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.models.ShopCategoryModel
import unnamed.CoroutineContextFactory
import unnamed.ManagerFactory
import unnamed.ShopManager
import unnamed.df2

class ShopCommonViewModel: BaseViewModel() {
    private val mutableCategories = MutableLiveData<List<ShopCategoryModel>>()
    val categories get() = mutableCategories as LiveData<List<ShopCategoryModel>>

    private val shopManager: ShopManager = ManagerFactory.getShopManager()
    private val mutableCurrentId = MutableLiveData<Long>()
    val currentId get() = mutableCurrentId as LiveData<Long>

    init{
        fetchCategoryList()
    }

    fun fetchCategoryList(){
        // the category list is loaded on another dispatcher and posted back
        getCoroutineScope().launch(CoroutineContextFactory.create()) {
            withContext(df2.b()) {
                mutableCategories.postValue(
                    shopManager.getCategoryList()
                )
            }
        }
        // LiveData only allows setting value on the main thread, so fetchCategoryList must be
        // called there.
        mutableCurrentId.value = shopManager.getCurrentId()
    }

    fun setCurrentId(newId:Long){
        shopManager.setCurrentId(newId)
        // The manager is updated first, and observers get newId only after postValue is dispatched
        // to the main thread.
        mutableCurrentId.postValue(newId)
    }
}
