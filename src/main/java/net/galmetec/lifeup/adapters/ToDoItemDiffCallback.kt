package net.galmetec.lifeup.adapters

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import unnamed.SectionTaskModel

/**
 * Compares the rows of the to-do list before and after a reload: a task row is the same item when
 * its task id is, a header when its category name is; contents are the same when the rows are equal.
 */
class ToDoItemDiffCallback(
    private val context: Context,
    private val newList: List<SectionTaskModel>
) : DiffUtil.Callback() {
    var oldList: List<SectionTaskModel> = emptyList()

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        if (old.sectionType != new.sectionType) return false
        return if (old.sectionType == 2) old.categoryInfo?.name == new.categoryInfo?.name
        else old.extendTaskModel?.taskModel?.id == new.extendTaskModel?.taskModel?.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
