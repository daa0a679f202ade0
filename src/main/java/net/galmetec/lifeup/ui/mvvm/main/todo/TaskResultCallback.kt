/*
 * Handles a result from a task detail screen by removing the listener from the hosting activity
 * and passing the task to the fragment's selection handler. The relation type, id, text and photo
 * arguments are not used.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import net.galmetec.lifeup.models.TaskModel
import unnamed.ActivityResultListener2
import unnamed.DetailLauncher
import unnamed.ActivityResultDispatcher as ResultListenerHost

/**
 * 回调时移除结果监听，并交由 Fragment 处理该任务。
 */
class TaskResultCallback(
    private val fragment: ToDoFragment,
    private val taskModel: TaskModel,
) {
    operator fun invoke(
        resultListener: ActivityResultListener2,
        skipToState: DetailLauncher.RelateType,
        relateId: Long,
        text: String,
        photo: List<String>,
    ) {
        // If the activity is null or is not a dispatcher, the removal is skipped and
        // onTaskSelected still runs.
        val resultListenerHost = fragment.activity as? ResultListenerHost
        resultListenerHost?.removeListener(resultListener)
        fragment.onTaskSelected(taskModel)
    }
}
