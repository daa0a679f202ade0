package net.galmetec.lifeup.adapters.diffcallback

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import unnamed.ListItem

/** Achievement category rows are the same row by category id, unchanged when category and progress are. */
class UserAchDiffCallback(newList: List<ListItem>) : BaseQuickDiffCallback<ListItem>(newList) {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem.model.id == newItem.model.id

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
        oldItem.model == newItem.model && oldItem.progress == newItem.progress
}
