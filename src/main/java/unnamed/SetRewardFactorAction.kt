/*
 * Action that writes a fixed reward factor into any TaskExtraInfo passed to it.
 */
package unnamed

import kotlin.Unit
import net.galmetec.lifeup.models.task.TaskExtraInfo

class SetRewardFactorAction(
    private val rewardFactor:Float
) : (TaskExtraInfo) -> Unit {
    override fun invoke(extraInfo: TaskExtraInfo) {
        extraInfo.rewardFactor = rewardFactor
    }
}
