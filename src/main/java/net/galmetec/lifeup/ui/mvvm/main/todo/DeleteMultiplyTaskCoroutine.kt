/*
 * Deletes a batch of tasks on the IO dispatcher, then reloads the to-do list with a completion
 * toast and asks WidgetRefresher to refresh.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.models.TaskModel
import unnamed.WidgetRefresher

internal class DeleteMultiplyTaskCoroutine(
  private val fragment: ToDoFragment,
  private val item: List<TaskModel>
) {
  suspend operator fun invoke() {
    withContext(Dispatchers.IO) {
      DeleteTaskIdsCoroutine(fragment, item).invoke()
    }
    // Runs only after withContext returns, so the reload sees the deletion.
    fragment.refreshTasks(showRefreshCompleteToast = true)
    WidgetRefresher.refresh(LifeUpApplication.getLifeUpApplication())
  }
}
