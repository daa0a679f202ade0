/*
 * Join row like TaskRewardModel, linking a custom achievement to a shop item; amount defaults to
 * 1.
 */
package net.galmetec.lifeup.models

import org.litepal.crud.LitePalSupport

/**
 * 自定义成就的物品奖励
 */
class UserAchievementRewardModel : LitePalSupport() {
    var id: Long? = null
    var userAchievementId: Long? = null
    var shopItemModelId: Long? = null
    var amount: Int = 1
}
