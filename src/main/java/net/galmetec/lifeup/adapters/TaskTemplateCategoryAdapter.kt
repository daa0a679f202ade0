package net.galmetec.lifeup.adapters

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.ui.mvvm.add.task.TaskTemplate

/** The task templates by name; each row's button opens its rename, override and delete menu. */
class TaskTemplateCategoryAdapter(layoutResId: Int, data: MutableList<TaskTemplate>) :
    BaseItemDraggableAdapter<TaskTemplate, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TaskTemplate) {
        helper.setText(R.id.tv_category_name, item.name).addOnClickListener(R.id.iv_more)
    }
}
