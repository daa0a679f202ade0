/*
 * Turns form input into user achievement records, saves or updates them through the user
 * achievement service, and reports the result to the attached view. Create and update build a
 * UserAchievementModel the same way, putting the exp effect info and title color into its extra
 * info. Both clear the unlock listener's caches afterwards. Loading an item for editing runs in
 * the presenter's coroutine scope and switches to the main dispatcher for each view callback.
 */
package unnamed

import android.graphics.Color
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos
import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.models.UserAchievementRewardModel
import net.galmetec.lifeup.models.achievement.UnlockConditionModel

internal class AddUserAchievementPresenter : BasePresenter<UserAchievementCreateView>(), UserAchievementCreateContract {
    private val repository = ServiceLocator.userAchievementService()

    /**
     * Runs on the caller's thread: it reads the category order, saves, calls the view, then clears
     * caches.
     */
    override fun createAchievement(categoryId: Long, icon: String, name: String, desc: String, rewardCoin: Long, rewardCoinVariable: Long?, unlockConditionList: MutableList<UnlockConditionModel>, shopItemId: Long, amount: Int, expEffectInfos: Pair<ExpEffectInfos?, Int>, titleColor: Int?) {
        val startOrder = repository.getCategoryOrder(categoryId)
        val achievementModel = UserAchievementModel(name).apply {
            this.categoryId = categoryId
            this.icon = icon
            this.description = desc

            this.rewardCoin = rewardCoin
            this.rewardCoinVariable = rewardCoinVariable

            this.createTime = Date()
            this.expReward = expEffectInfos.second

            setExtraInfo {
                expInfo = expEffectInfos.first
                // A null or Color.BLACK title color is stored as null, and any other color is
                // kept.
                customTitleColor = if (titleColor != null && titleColor != Color.BLACK) {
                    titleColor
                } else null
            }

            // The category order is scaled by 10, so order 3 gives orderInCategory 30.
            this.orderInCategory = startOrder * 10
        }

        // 处理奖励数据
        val rewards = if (shopItemId > 0) {
            // A reward is saved only when shopItemId is positive; with 0 or a negative id the
            // reward is null.
            UserAchievementRewardModel().apply {
                this.shopItemModelId = shopItemId
                // An amount below 1 is raised to 1, so 0 or -5 is stored as 1.
                this.amount = amount.coerceAtLeast(1)
            }
        } else null

        val isSuccess = repository.saveAchievement(
            model = achievementModel,
            unlockConditions = unlockConditionList,
            rewards = rewards
        )

        if (isSuccess) {
            view?.onCreateSuccess()

            // Analytics are tracked only when the save succeeded.
            Analytics.instance.track(ActionType.CUSTOM_ACHIEVEMENT_CREATE.actionId)
        } else {
            view?.onCreateFailed()
        }

        // Caches are cleared whether the save succeeded or failed.
        AchievementManager.unlockListener?.clearCaches()
    }


    override fun getEditItemData(id: Long) {
        scope.launch {
            // All three lookups run before the null check, so conditions and reward are also
            // fetched for a missing id.
            val item = repository.findById(id)
            val conditions = repository.getUnlockConditions(id).toMutableList()
            val reward = repository.getRewardModel(id)

            if (item == null) {
                withContext(Dispatchers.Main) { view?.onEditItemNotFound() }

                return@launch
            }

            val expEffectInfo = item.getExtraInfo().expInfo
            withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher before the view is shown, and the same expEffectInfo
                // object is passed to the view.
                expEffectInfo?.compactDeprecatedAttrsAndSetSkillModels()
            }
            withContext(Dispatchers.Main) {
                // Missing values get defaults: rewardCoin 0, and with no reward, shop item 0 and
                // amount 1.
                view?.showEditItem(
                    item.icon,
                    item.content,
                    item.description,
                    item.rewardCoin ?: 0,
                    item.rewardCoinVariable,
                    conditions,
                    reward?.shopItemModelId ?: 0,
                    reward?.amount ?: 1,
                    Pair(expEffectInfo, item.expReward),
                    item.getExtraInfo().customTitleColor
                )
            }
        }
    }

    override fun updateAchievement(id: Long, icon: String, name: String, desc: String, rewardCoin: Long, rewardCoinVariable: Long?, unlockConditionList: MutableList<UnlockConditionModel>, shopItemId: Long, amount: Int, expEffectInfos: Pair<ExpEffectInfos?, Int>, titleColor: Int?) {
        // An id of -1 returns silently, with no view callback and no cache clearing.
        if (id == -1L) {
            return
        }
        // Unlike create, this model gets no categoryId or orderInCategory.
        val achievementModel = UserAchievementModel(name).apply {
            this.icon = icon
            this.description = desc

            this.rewardCoin = rewardCoin
            this.rewardCoinVariable = rewardCoinVariable

            this.createTime = Date()
            this.expReward = expEffectInfos.second

            setExtraInfo {
                expInfo = expEffectInfos.first
                customTitleColor = if (titleColor != null && titleColor != Color.BLACK) {
                    titleColor
                } else null
            }
        }

        // 处理奖励数据
        val rewardModel = UserAchievementRewardModel().apply {
            // A reward model is always built here, even when shopItemId is 0 or negative.
            this.shopItemModelId = shopItemId
            this.amount = amount.coerceAtLeast(1)
        }

        // 调用Repository的更新方法
        val isSuccess = repository.updateAchievement(
            id = id,
            newAchievementModel = achievementModel,
            newUnlockConditions = unlockConditionList,
            newRewardModel = rewardModel
        )
        // 回调结果通知
        if (isSuccess) {
            view?.onUpdateSuccess()
        } else {
            view?.onUpdateFailed()
        }

        // Runs after either outcome, as in create.
        AchievementManager.unlockListener?.clearCaches()
    }
}
