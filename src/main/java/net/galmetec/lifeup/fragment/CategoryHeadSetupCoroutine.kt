/*
 * Builds the horizontal category strip at the head of the to-do list and makes tapping a category
 * switch the task list to it. run loads the categories, gives the new adapter to the fragment and
 * attaches it to the rv_category_head list, then lets the fragment finish the list setup.
 */
package net.galmetec.lifeup.fragment

import android.view.View
import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.CategoryHeadAdapter
import net.galmetec.lifeup.models.CategoryModel

class CategoryHeadSetupCoroutine(private val fragment: ToDoFragment, private val view: View) {

    fun run() {
        // toMutableList gives the adapter its own list, separate from the one the view model
        // returned.
        val categories = ToDoFragment.getViewModel(fragment).loadCategories(true, false).toMutableList()
        val categoryAdapter = CategoryHeadAdapter(categories = categories)
        ToDoFragment.setCategoryAdapter(fragment, categoryAdapter)
        categoryAdapter.onAttachedToRecyclerView(view.findViewById<RecyclerView>(R.id.rv_category_head))
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_category_head)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
        }
        ToDoFragment.setupCategoryRecycler(fragment, recyclerView)
        categoryAdapter.setOnItemClickListener { adapter, _, position ->
            val selected = adapter.getItem(position) as? CategoryModel
            selected?.let {
                ToDoFragment.getPreferences(fragment)?.edit {
                    // A category with a null id is saved as 0, and the id is written before the
                    // three fragment calls below run.
                    putLong("categoryId", it.id ?: 0)
                }
                ToDoFragment.refreshTaskList(fragment)
                ToDoFragment.reloadTasks(fragment)
                ToDoFragment.refreshCategoryHeader(fragment, view)
            }
        }
    }
}
