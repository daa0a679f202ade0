/*
 * Records one achievement's progress value, whether and when it finished, and flags for
 * synchronisation and reward collection.
 */
package net.galmetec.lifeup.models.achievement

import java.util.Date

import org.litepal.crud.LitePalSupport

class AchievementRecordModel : LitePalSupport() {
    var id: Long? = null
    var achievementId: Int = 0
    var process: Int = 0 //unit 1%-->100% 0%-->0
    var currentValue: Int = 0
    var hasFinished: Boolean = false
    var finishTime: Date? = null

    var isSynchronized: Boolean = false
    var isGotReward: Boolean = false

    /**
     * Completes the record now with process at 100. Omitting currentValue sets it to 0, and
     * isSynchronized is reset to false.
     */
    fun setToFinishState(currentValue: Int = 0) {
        this.currentValue = currentValue
        hasFinished = true
        process = 100
        finishTime = Date()
        isSynchronized = false
    }
}
