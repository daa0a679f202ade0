/*
 * Join row linking a task to a shop item it rewards; amount defaults to 1.
 */
package net.galmetec.lifeup.models

import org.litepal.crud.LitePalSupport

/**
 * 任务的物品奖励
 */
class TaskRewardModel : LitePalSupport() {
    var id: Long? = null
    var taskModelId: Long? = null
    var shopItemModelId: Long? = null
    var amount: Int = 1
}
