/*
 * Hands a batch of tasks to the fragment's view model, which freezes or unfreezes them.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import net.galmetec.lifeup.models.TaskModel

internal class FreezeMultiplyTaskCoroutine(
  private val fragment: ToDoFragment,
  private val item: List<TaskModel>
) {
  suspend operator fun invoke() {
    fragment.getViewModelOf().freezeOrUnfreezeToDoItems(item)
  }
}
