package net.galmetec.lifeup.adapters.diffcallback

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import unnamed.ModuleItem

/** Module rows are the same module by id, and unchanged when name and on/off state are equal too. */
class ModuleConfigDiffCallback(newList: List<ModuleItem>) : BaseQuickDiffCallback<ModuleItem>(newList) {
    override fun areItemsTheSame(oldItem: ModuleItem, newItem: ModuleItem): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ModuleItem, newItem: ModuleItem): Boolean = oldItem == newItem
}
