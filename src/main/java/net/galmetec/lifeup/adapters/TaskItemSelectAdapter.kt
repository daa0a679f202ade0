package net.galmetec.lifeup.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel

/** The tasks of the task picker, one row a task by its content. */
class TaskItemSelectAdapter(layoutResId: Int, data: List<TaskModel>) :
    BaseQuickAdapter<TaskModel, BaseViewHolder>(layoutResId, data.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: TaskModel) {
        helper.setText(R.id.tv_task_content, item.content)
    }
}
