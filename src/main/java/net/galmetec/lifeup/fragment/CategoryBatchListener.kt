/*
 * Reacts to the category picker for a batch of tasks. Picking a category moves each listed task
 * that is not already in it, and picking the add option opens the add-category screen.
 */
package net.galmetec.lifeup.fragment

import android.content.Intent
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.mvp.ui.activity.AddCategoryActivity
import unnamed.CategorySelectDialog
import unnamed.CategoryService

internal class CategoryBatchListener(
    service: CategoryService,
    private val fragment: ToDoFragment,
    private val tasks: List<TaskModel>,
) :
    CategorySelectDialog.Listener(service) {
    override fun onAddCategory() {
        val intent = Intent(fragment.activity, AddCategoryActivity::class.java)
        fragment.startActivity(intent)
    }

    override fun onCategorySelected(selectedCategoryID: Long) {
        tasks.forEach{
            // A null category counts as different, so uncategorised tasks are always moved.
            if(it.categoryId == null || selectedCategoryID != it.categoryId){
                fragment.fVm.moveTaskToCategory(selectedCategoryID, it)
            }
        }
        // Refreshes once after the loop, even when no task was moved.
        fragment.refreshList(false)
    }
}
