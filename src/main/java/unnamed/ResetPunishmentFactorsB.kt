/*
 * Sets the coin and experience punishment factors of the passed TaskExtraInfo to zero, mutating
 * the object.
 */
package unnamed

import net.galmetec.lifeup.models.task.TaskExtraInfo

object ResetPunishmentFactorsB : (TaskExtraInfo) -> Unit {
    override fun invoke(extraInfo: TaskExtraInfo) {
        extraInfo.coinPunishmentFactor = 0f
        extraInfo.expPunishmentFactor = 0f
    }
}
