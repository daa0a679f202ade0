/*
 * After a task is given up, queues up to two dialogs on the fragment's dialog manager. The
 * attribute-decrease dialog comes first, when one is built for the task, and the punishment dialog
 * follows, only for punishment-type tasks.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import android.content.Context
import net.galmetec.lifeup.models.TaskModel
import unnamed.AttrDecreaseDialog
import unnamed.AttrDialogBuilder

/**
 * 放弃任务成功后的辅助流程：
 * - 属性减少对话框
 * - 惩罚类任务对话框
 */
class GiveUpSuccessCoroutine(
    private val context: Context,
    private val item: TaskModel,
    private val fragment: ToDoFragment,
) {
    suspend operator fun invoke() {
        AttrDecreaseDialog(context).getDialogForTask(item)?.let { fragment.dialogManager.enqueue(it) }
        if (!item.isPunishmentTypeTask()) return
        // The elvis return skips the enqueue when no punishment dialog is built for the task.
        fragment.dialogManager.enqueue(AttrDialogBuilder(context).getPunishmentDialog(item) ?: return)
    }
}
