/*
 * Zeroes both the coin and experience punishment factors on the given TaskExtraInfo, changing it
 * in place.
 */
package unnamed

import net.galmetec.lifeup.models.task.TaskExtraInfo

object ResetPunishmentFactorsA : (TaskExtraInfo) -> kotlin.Unit {
    override fun invoke(extraInfo: TaskExtraInfo) {
        extraInfo.coinPunishmentFactor = 0f
        extraInfo.expPunishmentFactor = 0f
    }
}
