package net.galmetec.lifeup.datasource.network.vo

import androidx.annotation.Keep

/** A random task as it is posted to the own server's pool, or updated there when [taskId] is set. */
@Keep
class AddRandomTaskVO {
    var taskId: Long? = null
    var taskTitle: String? = null
    var taskDesc: String? = null
    var rewardExp: Int? = null
    var coin: Long? = null
    var coinVariable: Long? = null
    var rewardAttrs: List<String>? = null
}
