/*
 * Holds the state for a screen that lists the achievements of one category, exposing the category
 * header and the wrapped achievement list as read-only LiveData. initCategoryId or
 * loadNewestListState records categoryId. Later reloads after delete, move or copy, and
 * updateCategoryNumber, reuse that id and do nothing until it is set. Repository reads run on
 * Dispatchers.IO inside uiScope coroutines. Unlock, update and single-delete calls pass straight
 * to the repository without reloading.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.models.UserAchievementModel
import unnamed.AchCategoryRepository
import unnamed.AppLogger
import unnamed.UserAchCategoryInfo
import unnamed.UserAchListState
import unnamed.UserAchievementWrapper
import java.util.Date

class UserAchDetailListViewModel(
    private val userAchRepository: AchCategoryRepository
) : BaseViewModel() {
    /**
     * Null until initCategoryId or loadNewestListState runs; while null, reloadListState and
     * updateCategoryNumber return without work.
     */
    private var categoryId: Long? = null

    private val listState = MutableLiveData(UserAchListState())

    private val categoryInfo = MutableLiveData(UserAchCategoryInfo())
    private val categoryInfoLiveData: LiveData<UserAchCategoryInfo> = categoryInfo

    private val listStateLiveData: LiveData<UserAchListState> = listState

    /**
     * Last list published to listState, compared by equality only, so an identical fetch is not
     * published again.
     */
    private var lastLoadedList: List<*>? = null

    @Suppress("unused") fun getCategoryInfo(): LiveData<UserAchCategoryInfo> = categoryInfoLiveData

    @Suppress("unused") fun getListState(): LiveData<UserAchListState> = listStateLiveData

    /**
     * The reload starts only after the repository delete returns, so it reads the list without the
     * deleted items.
     */
    suspend fun deleteAchievementMultiply(deleteList: List<UserAchievementModel>) {
        userAchRepository.deleteAchievementMultiply(deleteList)
        reloadListState()
    }

    fun initCategoryId(itemId: Long) {
        AppLogger.i("UserAchDetailListViewModel", "initCategoryId [categoryId] = $itemId")
        categoryId = itemId
        uiScope().launch {
            withContext(Dispatchers.IO) {
                // If the category is missing or has no name, nothing is posted and the header
                // keeps its previous value.
                val data = userAchRepository.findCategoryById(itemId)?.categoryName ?: return@withContext

                val info = UserAchCategoryInfo().apply {
                    setCategoryName(data)
                    setAchievementCount(userAchRepository.getItemCount(itemId))
                    setUnlockedCount(userAchRepository.getUnlockedCount(itemId))
                }

                // postValue is used because this runs inside the IO block rather than on the
                // launching context.
                categoryInfo.postValue(info)
            }
        }
    }

    private fun reloadListState() {
        categoryId?.let {
            loadNewestListState(it)
        }
    }

    /**
     * Calling this twice with no data change publishes once: on the second call newList equals
     * lastLoadedList, so observers are not notified.
     */
    fun loadNewestListState(itemID: Long) {
        categoryId = itemID
        uiScope().launch {
            val newList = withContext(Dispatchers.IO) {
                userAchRepository.getAchievementsByCategoryId(itemID)
            }

            val isDataChanged = withContext(Dispatchers.IO) {
                newList != lastLoadedList
            }

            if (isDataChanged) {
                val data = withContext(Dispatchers.IO) {
                    val listState = UserAchListState().apply {
                        setList(newList.map { UserAchievementWrapper(it) })
                        setCategoryId(itemID)
                    }
                    listState
                }
                // Assigned with value after leaving the IO block, and lastLoadedList is updated
                // only once the new state is published.
                listState.value = data
                lastLoadedList = newList
            }
        }
    }

    fun unlockAchievement(item: UserAchievementModel) {
        userAchRepository.unlockAchievement(item)
    }

    fun deleteAchievementById(itemId: Long): Boolean = userAchRepository.deleteAchievementById(itemId)

    /**
     * Recomputes only the counts and reuses the name already held in categoryInfo, so it posts
     * nothing until initCategoryId has posted a name.
     */
    fun updateCategoryNumber() {
        // 在IO操作前获取所需数据
        val currentCategoryId = categoryId ?: return

        uiScope().launch {
            withContext(Dispatchers.IO) {
                val info =
                    categoryInfo.value?.getCategoryName()?.let { catName ->
                        UserAchCategoryInfo().apply {
                            setCategoryName(catName)
                            setAchievementCount(userAchRepository.getItemCount(currentCategoryId))
                            setUnlockedCount(userAchRepository.getUnlockedCount(currentCategoryId))
                        }
                    } ?: return@withContext

                categoryInfo.postValue(info)
            }
        }
    }

    /**
     * The parameter shadows the field: items move to the given category, while the reload uses the
     * field, the category currently shown.
     */
    @Suppress("unused") fun moveToCategoryById(categoryId: Long, moveList: List<UserAchievementModel>) {
        GlobalScope.launch {
            userAchRepository.moveToCategoryById(categoryId, moveList)
            reloadListState()
        }
    }

    @Suppress("unused") fun setAchievementCategory(itemId: Long, item: UserAchievementModel) {
        userAchRepository.setAchievementCategory(itemId, item)
    }

    @Suppress("unused") fun updateChangedTime(item: UserAchievementModel, changedTime: Date) {
        userAchRepository.updateChangedTime(item, changedTime)
    }

    @Suppress("unused") fun copyItem(item: UserAchievementModel) {
        // After the copy is stored, the current category is reloaded, so a copy that lands in it
        // appears in the list.
        GlobalScope.launch {
            userAchRepository.copyAchievement(item)
            reloadListState()
        }
    }

    @Suppress("unused") fun updateAchievement(item: UserAchievementModel) {
        userAchRepository.updateAchievement(item)
    }
}
