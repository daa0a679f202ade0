/*
 * Dispatches the choices in a task's action menu to the fragment and its view model. Most branches
 * end in closeMenu, which closes the menu and reports the click as handled. Edit and change
 * category close it without a refresh. Batch finish, batch delete and the pomodoro entry return
 * true without closing it here. With a null task every action is skipped, but the menu is still
 * closed with a refresh.
 */
package net.galmetec.lifeup.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity as EditToDoItemActivity
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.mvp.mvvm.pomodoro.PomodoroMainActivity
import unnamed.Prefs
import unnamed.TaskItem
import unnamed.ToastUtil

internal class TaskMenuItemClickListener(private val fragment: ToDoFragment, private val task: TaskModel?, private val position: Int) : ActionMenuView.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // 关闭操作菜单，并返回点击已处理
        fun closeMenu(refresh: Boolean = true): Boolean {
            fragment.closeActionMenu(refresh)
            return true
        }

        if (task != null) {
            val itemId = menuItem.itemId
            // The two remind ids are checked before the when. Every other id, known or not, goes
            // through the when and then falls to the final closeMenu unless a branch returns.
            if (itemId != R.id.menu_remind_immediate) {
                if (itemId != R.id.menu_remind) {
                    when (itemId) {
                        R.id.menu_edit -> {
                            val intent = Intent(fragment.context, EditToDoItemActivity::class.java)
                            intent.putExtra("id", task.id)
                            fragment.startActivity(intent)
                            return closeMenu(false)
                        }
                        R.id.menu_copy -> {
                            val newTask = fragment.fVm.copyTask(task)
                            // The copy is inserted right after the source row. If copyTask returns
                            // null nothing is inserted, but the list-changed callback still runs.
                            newTask?.let { fragment.toDoAdapter.addData(position + 1, TaskItem(it)) }
                            fragment.onTaskListChanged()
                        }
                        R.id.menu_delete -> {
                            fragment.deleteItemOnLongClick(task, position)
                        }
                        R.id.menu_change_category -> {
                            fragment.showChangeCategoryDialog(fragment.toDoAdapter, position, task)
                            return closeMenu(false)
                        }
                        R.id.menu_freeze -> {
                            // Only repeating tasks, with a frequency above zero, can be frozen or
                            // unfrozen. Others only get a toast.
                            if (task.taskFrequency > 0) {
                                if (!task.isFrozen) {
                                    // A task without an id sends -1 to the view model, yet the
                                    // local flag is still flipped so the redrawn row shows the new
                                    // state.
                                    fragment.fVm.freezeTask(task.id ?: -1)
                                    task.isFrozen = true
                                } else {
                                    fragment.fVm.unfreezeTask(task.id ?: -1)
                                    task.isFrozen = false
                                }
                                fragment.refreshCategory(fragment.currentCategory)
                                // Redraws only this row after the category refresh rather than
                                // rebuilding the adapter.
                                fragment.toDoAdapter.refreshNotifyItemChanged(position)
                            } else {
                                ToastUtil.showToastMessage(fragment.getString(R.string.freeze_not_repeat_task))
                            }
                        }
                        R.id.menu_batch_finish -> {
                            val taskList = ArrayList<TaskModel>()
                            // This loop variable shadows the position field. Each selected
                            // position is read from the adapter, and null rows or items without a
                            // task are left out.
                            for (position in fragment.selectedPos) {
                                (fragment.toDoAdapter.getItem(position) as TaskItem?)?.task?.let { taskList.add(it) }

                            }
                            fragment.doBatchFinishTasks(taskList)
                            return true
                        }
                        R.id.menu_batch_delete -> {
                            val taskList = ArrayList<TaskModel>()
                            for (position in fragment.selectedPos) {
                                (fragment.toDoAdapter.getItem(position) as TaskItem?)?.task?.let { taskList.add(it) }
                            }
                            fragment.batchDelete(taskList)
                            return true
                        }
                        R.id.menu_pomo -> {
                            val pomoEditor: SharedPreferences.Editor = Prefs.getPreferences().edit()
                            // A task without an id stores 0. apply updates the in-memory
                            // preferences at once, so the pomodoro screen can read the id as soon
                            // as it opens.
                            pomoEditor.putLong("POMO_TASK_ID", task.id ?: 0L)
                            pomoEditor.apply()
                            fragment.startActivity(Intent(fragment.context, PomodoroMainActivity::class.java))
                            return true
                        }
                    }
                } else {
                    fragment.showRemindDialog(task, position)
                }
            } else {
                // The immediate reminder needs an id, but the music animation below is stopped
                // either way.
                task.id?.let{
                    fragment.fVm.remindImmediately(it)
                }
                fragment.stopMusicAnimForHolidayCategory()
            }
        }
        // Reached by the copy, delete, freeze and both remind branches, by any unmatched id and by
        // a null task, closing the menu with a refresh.
        return closeMenu()
    }
}
