/*
 * Hosts the add-random-task screen and, when given a task id, has its view model load that task
 * for editing.
 */
package net.galmetec.lifeup.ui.mvvm.randomtask.add

import androidx.activity.viewModels

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity

class AddRandomTasksActivity: BaseActivity() {

    private val viewModel by viewModels<AddRandomTasksViewModel>()

    override fun getLayoutId(): Int = R.layout.activity_add_random_tasks_page

    override fun loadTask() {
        // -1 is the default for a missing extra, so without a task id nothing is loaded.
        intent.getLongExtra("task_id", -1L).takeIf { it != -1L }?.apply {
            viewModel.fetchEditData(this)
        }
    }
}
