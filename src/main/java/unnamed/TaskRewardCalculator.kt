package unnamed

import net.galmetec.lifeup.models.TaskModel

/** What finishing a task gives in full: its EXP reward and its fixed coin reward. */
object TaskRewardCalculator {
    fun expFinishedTotal(t: TaskModel): Int = t.expReward

    fun coinFinishedTotal(t: TaskModel): Long = t.rewardCoin ?: 0L
}
