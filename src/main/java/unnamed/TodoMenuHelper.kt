/*
 * Builds a PopupMenu on the record's view, with each item keyed by its string resource id. The
 * click listener acts on the repository or on the record, then removes the row at position from
 * the adapter. Undo and finish touch the list only when they succeed. Finish blocks the click's
 * thread until the suspending completeTask returns.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.deprecated.ToDoItemDetailActivity

/** The menu of a task record in the history or the calendar: view the task, undo its finish or finish it (as the to-do tab does: a repeating task gets its next repetition), delete the record. */
object TodoMenuHelper {
    /**
     * Each action removes the row at position, so position must still be this record's index in
     * adapter when an item is clicked.
     */
    fun createPopupMenu(
        activity: Activity,
        repository: ToDoServiceImpl,
        anchor: View,
        task: TaskModel,
        position: Int,
        adapter: BaseQuickAdapter<*, *>
    ): PopupMenu = PopupMenu(activity, anchor).apply {
        // Each item's string resource is both its id and its title, and the when below matches on
        // that id. The order argument puts view first and delete last, with undo and finish both
        // at 1.
        menu.add(0, R.string.menu_view, 0, R.string.menu_view)
        if (task.isUndoable) menu.add(0, R.string.menu_undo, 1, R.string.menu_undo)
        // Finish is offered only for task statuses 0 and 3.
        if (task.taskStatus == 0 || task.taskStatus == 3) menu.add(0, R.string.finish, 1, R.string.finish)
        menu.add(0, R.string.history_delete_history, 2, R.string.history_delete_history)
        setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.string.menu_view -> activity.startActivity(
                    Intent(activity, ToDoItemDetailActivity::class.java).putExtra("id", task.id)
                )
                // undoTask's boolean decides the outcome: on false the row stays and no toast is
                // shown.
                R.string.menu_undo -> if (repository.undoTask(task.id)) {
                    adapter.remove(position)
                    Toast.makeText(activity, R.string.history_reset_success, Toast.LENGTH_SHORT).show()
                }
                // runBlocking waits for completeTask on the listener's thread. runCatching turns
                // any exception it throws into a logged error and a toast, and the row stays in
                // the list.
                R.string.finish -> runCatching { runBlocking { repository.completeTask(task.id, true) } }
                    .onSuccess { adapter.remove(position) }
                    .onFailure {
                        Log.e("TodoMenuHelper", "completeTask failed", it)
                        Toast.makeText(activity, it.localizedMessage ?: it.toString(), Toast.LENGTH_SHORT).show()
                    }
                R.string.history_delete_history -> {
                    // Deleting sets a flag on the stored record and saves it; the task row itself
                    // is not deleted.
                    task.isDeleteRecord = 1
                    task.save()
                    adapter.remove(position)
                    Toast.makeText(activity, R.string.history_record_delete_success, Toast.LENGTH_SHORT).show()
                }
            }
            // Returning true for every click marks each item as handled.
            true
        }
    }
}
