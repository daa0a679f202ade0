package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.content.Intent

import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.addcategory.AddCategoryActivity
import net.galmetec.lifeup.ui.mvvm.main.todo.ToDoFragment

import unnamed.DialogHelper
import unnamed.ErrorHandler as PickerOwner

class MultiTaskCategoryCallback(
    owner: PickerOwner,
    private val fragment: ToDoFragment,
    private val tasks: List<TaskModel>
) : DialogHelper.PickerCallback(owner) {
    override fun onAddCategory() {
        val intent = Intent(fragment.activity, AddCategoryActivity::class.java)
        fragment.startActivity(intent)
    }

    override fun onCategorySelected(categoryId: Long) {
        for (item in tasks) {
            if (categoryId != item.categoryId?.toLong()) {
                fragment.getTodoViewModel().changeCategory(categoryId, item)
            }
        }
        // Refreshes even when no task was changed.
        fragment.refreshTaskList(false)
    }
}
