package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.content.Intent

import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.addcategory.AddCategoryActivity
import net.galmetec.lifeup.ui.mvvm.main.todo.ToDoFragment

import unnamed.DialogHelper
import unnamed.ErrorHandler as PickerOwner

class CategoryPickerCallback(
    owner: PickerOwner,
    private val fragment: ToDoFragment,
    private val task: TaskModel,
    private val position: Int
) : DialogHelper.PickerCallback(owner) {

    override fun onAddCategory() {
        val intent = Intent(fragment.activity, AddCategoryActivity::class.java)
        fragment.startActivity(intent)
    }

    override fun onCategorySelected(categoryId: Long) {
        // A task with a null category never matches, so it is always changed.
        if (categoryId == task.categoryId?.toLong()) {
            return
        }
        if (fragment.getTodoViewModel().changeCategory(categoryId, task)) {
            fragment.onTaskCategoryChanged(task, position)
        }
    }
}
