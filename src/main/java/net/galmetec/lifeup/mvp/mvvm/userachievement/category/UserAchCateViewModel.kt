/*
 * Feeds achievement categories to the UI as a ListState held in LiveData, and passes category
 * checks and counts straight through to UserAchRepository. loadNewestListState reads the
 * categories on the IO dispatcher, then publishes a freshly built ListState from the UI scope.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import unnamed.ListState
import unnamed.UserAchCategoryItem
import unnamed.UserAchRepository

class UserAchCateViewModel(private val userAchRepository: UserAchRepository) : BaseViewModel() {

    private val _listState = MutableLiveData(ListState())
    val listState: LiveData<ListState> = _listState


    fun hasCategory(categoryId:Long): Boolean =
        userAchRepository.hasCategory(categoryId)

    fun countByCategory(categoryId: Long): Int =
        userAchRepository.countByCategory(categoryId)

    fun loadNewestListState(){
        uiScope.launch {
            val list = withContext(Dispatchers.IO) {
                userAchRepository.getCategories()
            }
            // A new ListState is built on every load, so observers receive a replaced value rather
            // than an in-place change.
            _listState.value = ListState().also { listState ->
                listState.setItems(list.map {
                    UserAchCategoryItem(it)
                })
            }

        }
    }

}
