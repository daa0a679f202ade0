/*
 * Reacts to the category picker for one task shown at a known adapter row. Picking the add option
 * opens the add-category screen. Picking another category asks the view model to move the task,
 * and the row is removed only if that call returns true.
 */
package net.galmetec.lifeup.fragment

import android.content.Intent
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.mvp.ui.activity.AddCategoryActivity
import unnamed.CategorySelectDialog
import unnamed.CategoryService

internal class CategoryChangeListener(
    service: CategoryService,
    private val fragment: ToDoFragment,
    private val task: TaskModel,
    private val adapter: BaseItemDraggableAdapter<*, *>,
    private val position: Int
) :
    CategorySelectDialog.Listener(service) {
    override fun onAddCategory() {
        val intent = Intent(fragment.activity, AddCategoryActivity::class.java)
        fragment.startActivity(intent)
    }

    override fun onCategorySelected(selectedCategoryID: Long) {
        // A null category counts as different, so an uncategorised task is always moved.
        if (task.categoryId == null || selectedCategoryID != task.categoryId) {
            if (fragment.fVm.moveTaskToCategory(selectedCategoryID, task)) {
                // The stored position must still be this task's row when the picker answers, or
                // another row is removed.
                adapter.remove(position)
            }
        }
    }
}
