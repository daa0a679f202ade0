/*
 * Carries one subtask's text, times, status and rewards as a value record; every field is
 * nullable.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.annotation.Keep

@Keep
data class TSubtasks(
    val content: String?,
    val remindTime: Long?,
    val orderInCategory: Int?,
    val createTime: Long?,
    val updateTime: Long?,
    val taskStatus: Int?,
    val expReward: Int?,
    val rewardCoin: Long?,
    val rewardCoinVariable: Long?,
    val shopItemModelId: Long?,
    val shopItemAmount: Int?,
    val shopItemRewards: List<AddTaskViewModel.ShopItemReward>?
)
