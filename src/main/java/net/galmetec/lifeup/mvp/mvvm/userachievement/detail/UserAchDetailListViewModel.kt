/*
 * Backs an achievement category screen with two observable states: a header with the category name
 * and total and completed counts, and the list of that category's achievements. loadCategory and
 * loadNewestListState record the category id. After the repository changes, copyItem,
 * moveToCategoryById and deleteAchievementMultiply reuse that id to reload the list. The list is
 * read from the repository on the IO dispatcher and is published only when it changed.
 * refreshDetail re-counts using the name already held in the header state, so loadCategory must
 * have succeeded first.
 */
package net.galmetec.lifeup.mvp.mvvm.userachievement.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.models.UserAchievementRewardModel
import unnamed.UserAchDetailItem
import unnamed.UserAchDetailListState
import unnamed.UserAchDetailState
import unnamed.UserAchRepository
import java.util.Date

class UserAchDetailListViewModel(private val userAchRepository: UserAchRepository) : BaseViewModel() {

    /**
     * Null until a load call, and while it is null every reload after a change does nothing.
     */
    private var lastCategoryId: Long? = null

    private val listState = MutableLiveData<UserAchDetailListState>(UserAchDetailListState())

    val listStateLiveData: LiveData<UserAchDetailListState> = listState

    private val detailState = MutableLiveData<UserAchDetailState>(UserAchDetailState())

    val detailStateLiveData: LiveData<UserAchDetailState> = detailState

    /**
     * Calls the repository directly on the caller's thread, without a coroutine.
     */
    fun loadCategory(categoryId: Long) {
        lastCategoryId = categoryId
        val detailState = UserAchDetailState().also {
            // If the category or its name is null, the elvis return leaves loadCategory, and the
            // header that was already shown stays unchanged.
            userAchRepository.getCategory(categoryId)?.categoryName?.apply {
                it.categoryName = this
                it.total = userAchRepository.countAchievements(categoryId)
                it.completed = userAchRepository.countCompleted(categoryId)
            } ?: return
        }
        this.detailState.value = detailState
    }

    private fun reloadLastCategory() {
        lastCategoryId?.apply {
            loadNewestListState(this)
        }
    }

    /**
     * Also records the id, so later reloads target this category.
     */
    fun loadNewestListState(categoryId: Long) {
        lastCategoryId = categoryId
        scope().launch {
            val newItems = withContext(Dispatchers.IO) { userAchRepository.loadCategoryList(categoryId) }

            // only publish a new state when the loaded list differs from the current one
            val same = withContext(Dispatchers.IO) {
                newItems == listState.value?.items
            }
            if (!same) {
                val newListState = UserAchDetailListState().also {
                    // Each repository model is wrapped in its own item, and the category id is
                    // stored with the list.
                    it.items = newItems.map { userAchievement -> UserAchDetailItem(userAchievement)  }
                    it.categoryId = categoryId
                }
                listState.value = newListState
            }
        }
    }

    fun copyItem(item: UserAchievementModel) {
        GlobalScope.launch {
            userAchRepository.insertCopy(item)
            // The insert completes before the reload starts, so the reloaded list includes the new
            // copy.
            reloadLastCategory()
        }
    }


    fun hasItems(id: Long): Boolean {
        return userAchRepository.hasAchievements(id)
    }

    /**
     * Suspends, so callers need a coroutine, and the list reloads only after all deletions are
     * done.
     */
    suspend fun deleteAchievementMultiply(list: List<UserAchievementModel>) {
        userAchRepository.deleteMultiple(list)
        reloadLastCategory()
    }

    fun updateChangedTime(item: UserAchievementModel, changedTime: Date) {
        userAchRepository.updateChangedTime(item, changedTime)
    }

    fun findReward(userAchievementModel: UserAchievementModel): UserAchievementRewardModel? {
        // A model without an id is looked up with id 0.
        return userAchRepository.findReward(userAchievementModel.id ?: 0)
    }

    fun assignCategory(categoryId: Long, item: UserAchievementModel) {
        userAchRepository.assignCategory(categoryId, item)
    }

    fun moveToCategoryById(id: Long, moveList: List<UserAchievementModel>) {
        GlobalScope.launch {
            userAchRepository.moveToCategory(id, moveList)
            reloadLastCategory()
        }
    }

    fun deleteAchievement(item: UserAchievementModel) {
        userAchRepository.unlockAchievement(item)
    }

    fun removeAchievement(item: UserAchievementModel) {
        userAchRepository.removeAchievement(item)
    }

    /**
     * Keeps the current category name and re-queries only the two counts. With no name or no
     * recorded id, it returns without publishing anything.
     */
    fun refreshDetail() {
        lastCategoryId?.let { categoryId ->
            val newDetailState = UserAchDetailState().also {
                detailState.value?.categoryName?.let { categoryName ->
                    it.categoryName = categoryName
                    it.total = userAchRepository.countAchievements(categoryId)
                    it.completed = userAchRepository.countCompleted(categoryId)
                } ?: return
            }
            detailState.value = newDetailState
        }
    }
}
