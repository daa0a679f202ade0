/*
 * Handles the action menu of one task row by dispatching on the item id to fragment and view model
 * calls for copying, completing, editing, freezing, archiving, reminding and bulk actions on the
 * multi-selection. Most branches finish through MenuCloseAction, whose flag tells closeMenus
 * whether to close the swipe action too; the bulk and timer branches return without closing menus.
 * Every path returns true, so the click is always consumed.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.content.Intent
import android.view.MenuItem

import androidx.appcompat.widget.ActionMenuView

import net.galmetec.lifeup.R
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity as EditToDoItemActivity
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvvm.pomodoro.PomodoroMainActivity
import net.galmetec.lifeup.ui.mvvm.main.todo.ToDoFragment

import unnamed.TaskItem
import unnamed.taskModel

class TaskMenuItemClickListener(
    val fragment: ToDoFragment,
    private val task: TaskModel?,
    private val position: Int
) : ActionMenuView.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Built once per click so each branch can close menus and return its result in one call.
        val onCallback = MenuCloseAction(this)

        // With no task bound to the row, only the menus close.
        if (task == null) {
            return onCallback(true)
        }

        when (menuItem.itemId) {
            // Copies the task and inserts the copy right after it, so a task at position 3 yields
            // a copy at 4; a null copy inserts nothing, yet the list-changed hook still runs.
            2131296335 -> {
                val copiedTask = fragment.viewModel.copyTask(task)
                if (copiedTask != null) {
                    fragment.mAdapter.addData(position + 1, TaskItem(copiedTask))
                }
                fragment.onTaskListChanged()
                return onCallback(true)
            }
            R.id.action_complete -> {
                fragment.completeTask(task, position)
                return onCallback(true)
            }
            R.id.edit -> {
                // Completed tasks get a toast instead of the editor.
                if (task.isCompleted) {
                    fragment.showToastRes(2131886538)
                    return onCallback(false)
                }
                val intent = Intent(fragment.activity, EditToDoItemActivity::class.java)
                intent.putExtra("id", task.id)
                fragment.startActivity(intent)
                return onCallback(false)
            }
            R.id.archive -> {
                fragment.onArchiveToDoItem(task, position)
                return onCallback(true)
            }
            R.id.unfreeze_freeze -> {
                // A non-repeating task (frequency 0 or less) cannot be frozen, but a frozen one
                // can always be unfrozen: frequency 0 and not frozen shows the error, frequency 0
                // and frozen toggles.
                return if (task.taskFrequency <= 0 && !task.isFrozen) {
                    val errorMessage = fragment.getString(R.string.freeze_not_repeat_task)
                    fragment.showToast(errorMessage)
                    onCallback(true)
                } else {
                    fragment.viewModel.switchFrozenState(task)
                    fragment.onTaskListChanged()
                    // Only the tapped row is redrawn.
                    fragment.mAdapter.refreshNotifyItemChanged(position)
                    onCallback(true)
                }
            }
            R.id.pending -> {
                fragment.redoTask(
                    adapter = fragment.mAdapter,
                    position = position,
                    taskModel = task
                )
                return onCallback(false)
            }
            R.id.haFlatQuantityLeft -> {
                // Gathers the task models of every selected position, skipping rows with no item
                // or no task model.
                val multipleSelectionList = emptyList<TaskModel>().toMutableList()
                fragment.getMultipleSelections().forEach {
                    val selectedItem = fragment.mAdapter.getItem(it) as TaskItem?
                    selectedItem?.taskModel?.also { item ->
                        multipleSelectionList.add(item)
                    }
                }

                fragment.applyToSelectedTasks(multipleSelectionList)
                return true
            }
            R.id.mark_freeze_unrepeatable -> {
                val multipleSelectionList = emptyList<TaskModel>().toMutableList()
                fragment.getMultipleSelections().forEach {
                    val selectedItem = fragment.mAdapter.getItem(it) as TaskItem?
                    selectedItem?.taskModel?.also { item ->
                        if (item.isRepeatable) {
                            multipleSelectionList.add(item)
                        }
                    }
                }

                fragment.freezeMultiplyTask(multipleSelectionList)
                return true
            }
            R.id.applyTimerToTask -> {
                // Passes the task id to the view model before opening the pomodoro screen.
                fragment.viewModel.updateSelectedCategory(task.id)
                val intent = Intent(fragment.activity, PomodoroMainActivity::class.java)
                fragment.startActivity(intent)
                return true
            }
            R.id.menu_remind -> {
                fragment.showRemindDialog(task, position)
                return onCallback(true)
            }
            // Without an id no reminder is sent.
            R.id.menu_remind_immediate -> {
                task.id?.let { fragment.viewModel.remindImmediately(it) }
                return onCallback(true)
            }
            R.id.selectCategory -> {
                // Reloads tasks after updating the category with this task's id.
                fragment.viewModel.updateCategory(task.id)
                fragment.reloadTasks()
                return onCallback(true)
            }
            R.id.delete -> {
                val multipleSelectionList = emptyList<TaskModel>().toMutableList()
                fragment.getMultipleSelections().forEach {
                    val selectedItem = fragment.mAdapter.getItem(it) as TaskItem?
                    selectedItem?.taskModel?.also { item ->
                        multipleSelectionList.add(item)
                    }
                }

                fragment.deleteToDoItems(multipleSelectionList)
                return true
            }
            R.id.selectAll -> {
                fragment.selectAllItems(fragment.mAdapter.data)
                // The whole adapter is redrawn since the selection state of every row may change.
                fragment.mAdapter.notifyDataSetChanged()
                return true
            }
        }
        // Ids with no branch just close the menus.
        return onCallback(true)
    }

}
