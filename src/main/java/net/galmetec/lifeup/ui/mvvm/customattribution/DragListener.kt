/*
 * Watches drags in the attribute list. It remembers the start position, and when a drag ends
 * somewhere else, it passes the adapter's reordered data to applyCustomSort in the view model.
 */
package net.galmetec.lifeup.ui.mvvm.customattribution

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener

internal class DragListener(
    private val fragment: CustomAttributeFragment
) : OnItemDragListener {
    /**
     * -1 means no drag has started yet; a drag dropped where it began sends nothing.
     */
    private var dragFromPosition = -1

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        this.dragFromPosition = pos
    }

    override fun onItemDragMoving(
        from: RecyclerView.ViewHolder?,
        fromPosition: Int,
        to: RecyclerView.ViewHolder?,
        toPosition: Int
    ) {
        // 拖动过程中的逻辑，这里没有实现
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        if (this.dragFromPosition != -1 && this.dragFromPosition != pos) {
            fragment.viewModel.applyCustomSort(fragment.customSkillAdapter.data)
        }
    }
}
