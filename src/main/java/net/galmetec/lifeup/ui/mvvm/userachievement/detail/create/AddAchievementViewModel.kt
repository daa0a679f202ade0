/*
 * Holds the form state for creating or editing either a user achievement or an achievement
 * subcategory, and saves it through the achievement repository. Screen input updates ItemInfo, the
 * title color and the write-feeling flag, which are exposed as state flows. When an existing id is
 * given, initEditItem fills that state from stored data. addOrEdit turns the state into a
 * UserAchievementModel, with unlock conditions and an optional shop-item reward, writes it, and
 * reports the outcome as a one-shot UiEvent.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.detail.create

import android.graphics.Color
import java.util.Date
import kotlin.math.max
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos
import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.models.UserAchievementRewardModel
import net.galmetec.lifeup.models.achievement.UnlockConditionModel
import net.galmetec.lifeup.models.isSubcategory
import net.galmetec.lifeup.models.isUnlocked
import unnamed.AchievementType
import unnamed.ActionRecorder
import unnamed.RefreshManager
import unnamed.RepositoryProvider
import unnamed.UnlockConditionItem
import unnamed.UserAchievementRepository
import unnamed.UserActionType

class AddAchievementViewModel : BaseViewModel() {
    /**
     * Outcomes sent by addOrEdit; the subcategory path only ever sends the two success values.
     */
    enum class UiEvent {
        ADD_ITEM_SUCCESS, ADD_ITEM_FAILED,
        EDIT_ITEM_SUCCESS, EDIT_ITEM_FAILED,
    }

    /**
     * Snapshot of the form. A null id means a new entry, and a selectedItemId of 0 or less means
     * no reward item. The second element of expEffectInfos is stored as expReward.
     */
    data class ItemInfo(
        val id: Long?,
        val icon: String,
        val name: String,
        val desc: String,
        val coinNumber: Long?,
        val coinVariable: Long?,
        val unlockConditionList: List<UnlockConditionItem>,
        val selectedItemId: Long,
        val rewardAmount: Int,
        val expEffectInfos: Pair<ExpEffectInfos?, Int>,
        val categoryId: Long,
        val isSubcategory: Boolean,
        val isUnlocked: Boolean = false,
    )

    private val repository: UserAchievementRepository = RepositoryProvider.Companion.getUserAchievementRepository()

    /**
     * Black doubles as "no custom color": buildUserAchievementModel stores null for it.
     */
    private val mutableTitleColor = MutableStateFlow(Color.BLACK)
    val titleColor: StateFlow<Int> = mutableTitleColor

    private val mutableItemInfo = MutableStateFlow<ItemInfo?>(null)
    val itemInfo: StateFlow<ItemInfo?> = mutableItemInfo

    private val mutableWriteFeeling = MutableStateFlow(false)
    val writeFeeling: StateFlow<Boolean> = mutableWriteFeeling

    /**
     * With RENDEZVOUS, send suspends until a collector takes the event. Through receiveAsFlow,
     * each event reaches only one collector.
     */
    private val eventChannel = Channel<UiEvent>(Channel.RENDEZVOUS)
    val eventFlow: Flow<UiEvent> = eventChannel.receiveAsFlow()

    /**
     * block receives the current state, or a blank default if nothing is loaded, and returns the
     * replacement. The default has a null id, so updates made before any load describe a new
     * entry.
     */
    fun updateItemInfo(block: ItemInfo.() -> ItemInfo) {
        // Starts from an empty item when nothing has been loaded yet
        val current = mutableItemInfo.value?.copy()
            ?: ItemInfo(
                null, "", "", "",
                null, null,
                listOf(),
                0, 0,
                Pair(null, 0),
                0L,
                false, false
            )
        mutableItemInfo.value = current.block()
    }

    suspend fun addOrEdit(feeling: Boolean) {
        // Nothing is saved or emitted when no state exists yet.
        val itemInfoValue = mutableItemInfo.value ?: return
        // The model is built before branching; for new entries this already queries the repository
        // for ordering.
        val achievement = buildUserAchievementModel(itemInfoValue, titleColor.value, writeFeeling.value)

        val editId = itemInfoValue.id
        val isSubcategory = itemInfoValue.isSubcategory
        // The subcategory path ignores reward, unlock conditions and the feeling argument. It
        // always reports success and returns before the refresh at the end.
        if (isSubcategory) {
            if (editId != null) {
                repository.editSubcategory(editId, achievement)
                emitEvent(UiEvent.EDIT_ITEM_SUCCESS)
            } else {
                repository.addSubcategory(achievement)
                emitEvent(UiEvent.ADD_ITEM_SUCCESS)
            }
            return
        }

        // A reward exists only when a shop item is selected. Its amount is clamped to at least 1,
        // so a rewardAmount of 0 becomes 1 and 5 stays 5.
        val rewardItem = if (itemInfoValue.selectedItemId > 0) {
            UserAchievementRewardModel().also {
                it.shopItemModelId = itemInfoValue.selectedItemId
                it.amount = max(itemInfoValue.rewardAmount, 1)
            }
        } else null

        val unlockConditions = itemInfoValue.unlockConditionList.map { it.condition }
        if (editId != null) {
            // The feeling argument is passed only when editing an existing achievement.
            if (repository.editAchievement(editId, achievement, unlockConditions, rewardItem, feeling)) {
                emitEvent(UiEvent.EDIT_ITEM_SUCCESS)
            } else {
                emitEvent(UiEvent.EDIT_ITEM_FAILED)
            }
        } else {
            if (repository.addAchievement(achievement, unlockConditions, rewardItem)) {
                emitEvent(UiEvent.ADD_ITEM_SUCCESS)
                // The action is recorded only after a normal achievement is created successfully.
                ActionRecorder.Companion.getInstance().record(UserActionType.CUSTOM_ACHIEVEMENT_CREATE.actionId)
            } else {
                emitEvent(UiEvent.ADD_ITEM_FAILED)
            }
        }
        // The current listener is refreshed after both successful and failed saves of normal
        // achievements.
        RefreshManager.Companion.getCurrentListener()?.refresh()
    }

    private fun buildUserAchievementModel(
        itemInfo: ItemInfo,
        titleColor: Int,
        writeFeeling: Boolean,
    ): UserAchievementModel {
        val isAdd = itemInfo.id == null
        val isSubcategory = itemInfo.isSubcategory

        val userAchievementModel = UserAchievementModel(itemInfo.name)

        userAchievementModel.categoryId = itemInfo.categoryId
        // The update time is stamped only when editing.
        if (itemInfo.id != null) {
            userAchievementModel.updateTime = Date()
        }

        if (isAdd) {
            // Subcategories go before the existing entries, achievements after them
            val startNumber = if (isSubcategory) {
                // New subcategories go 10 before the lowest order and achievements 10 after the
                // highest. For example, with orders 30 to 50, a subcategory gets 20 and an
                // achievement gets 60. Edits leave orderInCategory unset on this model.
                repository.getMinOrderInCategory(itemInfo.categoryId) - 10
            } else {
                repository.getMaxOrderInCategory(itemInfo.categoryId) + 10
            }
            userAchievementModel.orderInCategory = startNumber
        }

        // Subcategories carry only name, category, order and type. Icon, description, rewards and
        // extra info stay unset.
        if (!isSubcategory) {
            userAchievementModel.icon = itemInfo.icon
            userAchievementModel.description = itemInfo.desc
            userAchievementModel.rewardCoin = itemInfo.coinNumber
            userAchievementModel.rewardCoinVariable = itemInfo.coinVariable
            userAchievementModel.expReward = itemInfo.expEffectInfos.second

            userAchievementModel.setExtraInfo {
                this.expInfo = itemInfo.expEffectInfos.first
                // Because black maps to null, explicitly choosing black looks the same as having
                // no custom color.
                customTitleColor = if (titleColor == Color.BLACK) null else titleColor
                this.writeFeeling = writeFeeling
            }

            userAchievementModel.type = AchievementType.NORMAL.value
        } else {
            userAchievementModel.type = AchievementType.SUBCATEGORY.value
        }

        return userAchievementModel
    }

    fun setWriteFeeling(isChecked: Boolean) {
        mutableWriteFeeling.value = isChecked
    }

    fun setTitleColor(color: Int) {
        mutableTitleColor.value = color
    }

    /**
     * Descriptions are computed against the current skill list inside a coroutine, so itemInfo
     * changes some time after this returns.
     */
    fun updateUnlockCondition(list: List<UnlockConditionModel>) {
        getCoroutineScope().launch {
            val skills = RepositoryProvider.Companion.getSkillRepository().getSkills()
            val newList = list.map {
                UnlockConditionItem(it, it.getDescription(skills))
            }
            updateItemInfo {
                copy(unlockConditionList = newList)
            }
        }
    }

    /**
     * Suspends the caller until the event is received.
     */
    private suspend fun emitEvent(event: UiEvent) = eventChannel.send(event)

    fun initEditItem(editId: Long) {
        // A non-positive id means create mode, and the current state is left untouched.
        if (editId <= 0) {
            return
        }
        getCoroutineScope().launch {
            val skills = RepositoryProvider.Companion.getSkillRepository().getSkills()
            // If no achievement exists for the id, nothing is changed.
            val achievementModel = repository.getAchievement(editId) ?: return@launch
            val unlockConditions = repository.getUnlockConditions(editId).map {
                UnlockConditionItem(it, it.getDescription(skills))
            }.toList()
            val reward = repository.getReward(editId)

            // Replaces the whole state, overwriting any updateItemInfo changes made before loading
            // finished.
            mutableItemInfo.value = ItemInfo(
                achievementModel.id,
                achievementModel.icon,
                achievementModel.content,
                achievementModel.description,
                achievementModel.rewardCoin,
                achievementModel.rewardCoinVariable,
                unlockConditions,
                selectedItemId = reward?.shopItemModelId ?: 0L,
                rewardAmount = reward?.amount ?: 1,
                expEffectInfos = Pair(
                    achievementModel.achievementExtraInfo.expInfo.apply {
                        // Normalizes the loaded exp info in place before it enters the state; when
                        // it is null, the safe call skips it.
                        this?.compactDeprecatedAttrsAndSetSkillModels()
                    },
                    achievementModel.expReward
                ),
                categoryId = achievementModel.categoryId,
                isSubcategory = achievementModel.isSubcategory,
                isUnlocked = achievementModel.isUnlocked,
            )
            // Missing stored values fall back to the same defaults the flows start with: false and
            // black.
            mutableWriteFeeling.value = achievementModel.achievementExtraInfo.writeFeeling ?: false
            mutableTitleColor.value = achievementModel.achievementExtraInfo.customTitleColor ?: Color.BLACK
        }
    }
}
