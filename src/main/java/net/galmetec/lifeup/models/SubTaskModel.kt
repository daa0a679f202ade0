/*
 * A LitePal row for one checklist item of a task, linked through taskModelId. createTime and
 * updateTime default to the moment of construction, not of saving.
 */
package net.galmetec.lifeup.models

import java.util.Date
import org.litepal.crud.LitePalSupport

/**
 * 子任务模型
 */
class SubTaskModel : LitePalSupport() {
    var id: Long? = null
    var taskModelId: Long? = null
    var content: String = ""

    /**
     * 0 未完成，1 已完成
     */
    var taskStatus: Int = 0
    var remindTime: Date? = null
    var orderInCategory: Int = 0
    var rewardCoin: Long? = 0
    var createTime: Date? = Date()
    var updateTime: Date? = Date()
}
