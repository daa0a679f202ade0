/*
 * Opens a task-type feelings dialog through the fragment's dialog host. On submit, it registers
 * the returned result listener with the hosting activity when that activity is a ResultDispatcher,
 * then reloads the task.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import net.galmetec.lifeup.models.TaskModel
import unnamed.DataManager
import unnamed.FeelingsDialogBuilder
import unnamed.ResultDispatcher

class ShowFeelingsDialogCoroutine(private val fragment: ToDoFragment, private val taskModel: TaskModel) {

    fun run() {
        // Does nothing while the fragment has no activity.
        fragment.activity?.let { activity ->
            val repository = DataManager.getFeelingsRepository()
            FeelingsDialogBuilder(activity, repository)
                .apply {
                    setOnSubmitListener { resultListener, _, _, text, photo ->
                        (fragment.activity as? ResultDispatcher)?.setResultListener(resultListener)
                        fragment.reloadTask(taskModel)
                    }
                }
                .createDialog(activity, FeelingsDialogBuilder.Type.TYPE_TASK, taskModel.id ?: 0)
                .let {
                    fragment.dialogHost.show(it)
                }
        }
    }
}
