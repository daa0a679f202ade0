package unnamed

import net.galmetec.lifeup.datasource.service.goodseffect.ExpEffectInfos
import net.galmetec.lifeup.models.achievement.UnlockConditionModel

/** The add/edit achievement form that AddUserAchievementPresenter fills and reports to. */
interface UserAchievementCreateView : MessageView {
    fun onCreateSuccess()

    fun onCreateFailed()

    fun onUpdateSuccess()

    fun onUpdateFailed()

    /** The achievement to edit no longer exists. */
    fun onEditItemNotFound()

    fun showEditItem(
        icon: String,
        name: String,
        desc: String,
        rewardCoin: Long,
        rewardCoinVariable: Long?,
        unlockConditionList: List<UnlockConditionModel>,
        shopItemId: Long,
        amount: Int,
        expEffectInfos: Pair<ExpEffectInfos?, Int>,
        titleColor: Int?
    )
}

/** Saves a new or edited user achievement, and loads one for editing. */
interface UserAchievementCreateContract : ModelCallback<UserAchievementCreateView> {
    fun createAchievement(categoryId: Long, icon: String, name: String, desc: String, rewardCoin: Long, rewardCoinVariable: Long?, unlockConditionList: MutableList<UnlockConditionModel>, shopItemId: Long, amount: Int, expEffectInfos: Pair<ExpEffectInfos?, Int>, titleColor: Int?)

    fun getEditItemData(id: Long)

    fun updateAchievement(id: Long, icon: String, name: String, desc: String, rewardCoin: Long, rewardCoinVariable: Long?, unlockConditionList: MutableList<UnlockConditionModel>, shopItemId: Long, amount: Int, expEffectInfos: Pair<ExpEffectInfos?, Int>, titleColor: Int?)
}
