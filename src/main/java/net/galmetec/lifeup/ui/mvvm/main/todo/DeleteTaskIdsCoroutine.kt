/*
 * Sends the non-null ids of the given tasks to the fragment's view model for deletion; tasks
 * without an id are skipped.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import net.galmetec.lifeup.models.TaskModel

internal class DeleteTaskIdsCoroutine(
  private val fragment: ToDoFragment,
  private val item: List<TaskModel>
) {
  suspend operator fun invoke() {
    fragment.getViewModelOf().deleteToDoItems((item.mapNotNull { it.id }.toTypedArray()))
  }
}
