/*
 * Wraps a dialog callback that, when invoked, forwards the stored task, its optional position and
 * task info to the fragment's handleTask.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import com.afollestad.materialdialogs.MaterialDialog
import net.galmetec.lifeup.models.TaskModel
import unnamed.TaskInfo

class TaskDialogCallback(
    private val fragment: ToDoFragment,
    private val item: TaskModel,
    private val position: Int?,
    private val info: TaskInfo
) : (MaterialDialog) -> Unit {

    override fun invoke(it: MaterialDialog) {
        fragment.handleTask(item, position, info = info)
    }
}
