package unnamed

import net.galmetec.lifeup.models.TaskModel

/** What giving up a task takes (AttrDecreaseDialog after a give-up): the EXP and coins of ToDoServiceImpl.punishmentOf. */
object TaskRewardCalculator {
    fun expFinishedTotal(t: TaskModel): Int = ToDoServiceImpl.getInstance().punishmentOf(t).first

    fun coinFinishedTotal(t: TaskModel): Long = ToDoServiceImpl.getInstance().punishmentOf(t).second
}
