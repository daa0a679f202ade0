/*
 * Reacts to the category picker. Adding a category opens a separate screen, while choosing one
 * stores its id in the fragment's category preferences and then refreshes and reloads the task
 * list.
 */
package net.galmetec.lifeup.fragment

import android.content.Intent
import androidx.core.content.edit
import net.galmetec.lifeup.mvp.ui.activity.AddCategoryActivity
import unnamed.CategoryPicker
import unnamed.CategorySource

class CategoryPickListener(source: CategorySource, private val fragment: ToDoFragment) :
    CategoryPicker.Listener(source) {
    override fun onAddCategory() {
        val intent = Intent(fragment.activity, AddCategoryActivity::class.java)
        fragment.startActivity(intent)
    }

    override fun onCategorySelected(categoryId: Long) {
        // If no preferences object is returned, nothing is written, but the list is still
        // refreshed and reloaded.
        ToDoFragment.getCategoryPreferences(fragment)?.apply {
            edit {
                putLong("categoryId", categoryId)
            }
        }
        fragment.refreshTaskList();
        fragment.reloadTasks()
    }
}
