/*
 * Freezes or unfreezes a batch of tasks on the IO dispatcher, then clears the multi-selection
 * menus and announces the task change.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.models.TaskModel

import unnamed.TaskChangeNotifier

class FreezeMultiplyTaskLauncher(
    private val fragment: ToDoFragment,
    private val item: MutableList<TaskModel>,
) {

    suspend fun launch() {
        withContext(Dispatchers.IO) {
            fragment.viewModel.freezeOrUnfreezeToDoItems(item)
        }
        // Runs only after the IO block returns, so the UI reflects the applied changes.
        fragment.closeMenus(clearMultiSelection = true)
        TaskChangeNotifier.notifyTasksChanged(LifeUpApplication.lifeUpApplication)
    }

}
