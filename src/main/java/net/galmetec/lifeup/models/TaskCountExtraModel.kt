/*
 * Stores a task's repeat-count progress as a LitePal row: the target and current counts, creation
 * and update times, and a nullable flag for multiplied experience rewards. Equality and hashing
 * compare counts, times and id only.
 */
package net.galmetec.lifeup.models

import java.util.Date
import org.litepal.crud.LitePalSupport

data class TaskCountExtraModel(
    var targetTimes: Int,
    var currentTimes: Int,
    var createTime: Date
) : LitePalSupport() {

    var id: Long? = null
    /**
     * Defaults to the construction time; nothing in this class refreshes it when the counts
     * change.
     */
    var updateTime: Date = Date()

    var isEnabledMultiExpReward: Boolean? = true

    /**
     * isEnabledMultiExpReward is left out, so two rows differing only in that flag are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TaskCountExtraModel

        if (targetTimes != other.targetTimes) return false
        if (currentTimes != other.currentTimes) return false
        if (createTime != other.createTime) return false
        if (id != other.id) return false
        if (updateTime != other.updateTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = targetTimes
        result = 31 * result + currentTimes
        result = 31 * result + createTime.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + updateTime.hashCode()
        return result
    }

}
