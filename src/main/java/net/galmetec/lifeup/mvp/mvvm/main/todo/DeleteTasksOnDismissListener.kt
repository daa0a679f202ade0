/*
 * On dismiss, clears the fragment's handleOverdueDialog, marks the given tasks as handled overdue,
 * refreshes the list, then runs a post-dismiss action.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import net.galmetec.lifeup.models.TaskModel
import unnamed.ContextAction
import unnamed.PostDismissAction

class DeleteTasksOnDismissListener(
    private val fragment: ToDoFragment,
    private val tasks: List<TaskModel>
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        fragment.handleOverdueDialog = null
        fragment.toDoViewModel.markAsHandledOverdue(tasks.mapNotNull { it.id }.toTypedArray())
        fragment.refreshList()
        // The action waits until the fragment is resumed, so requireContext runs while the
        // fragment is attached.
        fragment.lifecycleScope.launchWhenResumed {
            val action: ContextAction = PostDismissAction()
            action.run(fragment.requireContext(), fragment)
        }
    }
}
