package net.galmetec.lifeup.datasource.network.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A random task of the own server's pool: its reward, who posted it and whether it is the user's own. */
@Keep
data class RandomTaskVO(
    var taskId: Long? = null,
    var taskTitle: String? = null,
    var taskDesc: String? = null,
    var rewardExp: Int? = null,
    var coin: Long? = null,
    var coinVariable: Long? = null,
    var rewardAttrs: List<String>? = null,
    var userId: Long? = null,
    var nickname: String? = null,
    var likeCount: Int? = null,
    @SerializedName("isMine") var mine: Boolean? = null
) {
    fun isMine(): Boolean = mine == true
}
