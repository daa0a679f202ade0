/*
 * A repeating task refers to this row through its taskTargetId.
 */
package net.galmetec.lifeup.models

import org.litepal.crud.LitePalSupport

/**
 * 重复任务的目标次数
 */
class TaskTargetModel : LitePalSupport() {
    var id: Long? = null
    var targetTimes: Int = 0
}
