/*
 * Deletes the given tasks when invoked as a confirm-dialog callback. The delete runs on the IO
 * dispatcher, and only after it finishes are the fragment's data and the widgets refreshed.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.models.TaskModel
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import unnamed.WidgetRefresher

class DeleteTasksAction(private val fragment: ToDoFragment, private val items: List<TaskModel>) : (ConfirmDialog) -> Unit {
    override fun invoke(it: ConfirmDialog) {
        fragment.lifecycleScope.launchWhenCreated {
            withContext(Dispatchers.IO) {
                // Tasks with a null id are skipped by mapNotNull.
                fragment.toDoViewModel.deleteToDoItems(items.mapNotNull { it.id }.toTypedArray())
            }
            fragment.refreshData(isDataChanged = true)
            WidgetRefresher.refresh(LifeUpApplication.lifeUpApplication)
        }
    }
}
