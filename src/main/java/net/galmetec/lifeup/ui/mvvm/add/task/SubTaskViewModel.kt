package net.galmetec.lifeup.ui.mvvm.add.task

import net.galmetec.lifeup.models.SubTaskModel
import unnamed.ShopServiceImpl

/**
 * The add screen's sub-task done toggle: a sub-task marked done pays its coins, one marked not
 * done again takes them back, as a task's finish and undo do.
 */
class SubTaskViewModel {
    fun markSubTaskDone(subTask: SubTaskModel) {
        subTask.taskStatus = 1
        subTask.rewardCoin?.takeIf { it > 0 }?.let {
            ShopServiceImpl.getInstance().increaseCoinNumber(it, subTask.content, 0, subTask.taskModelId)
        }
    }

    fun markSubTaskUndone(subTask: SubTaskModel) {
        subTask.taskStatus = 0
        subTask.rewardCoin?.takeIf { it > 0 }?.let {
            ShopServiceImpl.getInstance().decreaseCoinNumber(it, subTask.content, 0, subTask.taskModelId)
        }
    }
}
