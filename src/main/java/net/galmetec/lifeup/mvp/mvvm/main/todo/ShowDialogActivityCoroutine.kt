/*
 * Builds a task dialog for the fragment's context. The text-photo save, empty save and list
 * refresh actions are all wired back to this object, and the task id is passed when it is set.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import net.galmetec.lifeup.models.TaskModel
import unnamed.TaskDialogBuilder

class ShowDialogActivityCoroutine(private val fragment: ToDoFragment, private val taskModel: TaskModel) {

    fun run() {
        // Nothing is built when the fragment has no context.
        fragment.context?.let { context ->
            TaskDialogBuilder(context).apply {
                setTextPhotoSaveAction(TextPhotoSaveAction(this@ShowDialogActivityCoroutine))
                setEmptySaveAction(EmptySaveAction(this@ShowDialogActivityCoroutine))
                setRefreshListAction(RefreshListAction(this@ShowDialogActivityCoroutine))
                taskModel.id?.let {
                    setTaskId(it)
                }
            }
        }
    }
}
