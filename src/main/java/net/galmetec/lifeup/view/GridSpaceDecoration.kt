package net.galmetec.lifeup.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a grid: [horizontalSpace] between columns, [verticalSpace] between rows, and the
 * [top], [bottom], [left] and [right] margins around the whole grid (all in pixels).
 */
class GridSpaceDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    private val top: Int,
    private val bottom: Int,
    private val left: Int,
    private val right: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val count = parent.adapter?.itemCount ?: 0
        val column = position % spanCount
        outRect.left = if (column == 0) left else horizontalSpace / 2
        outRect.right = if (column == spanCount - 1) right else horizontalSpace / 2
        outRect.top = if (position < spanCount) top else verticalSpace / 2
        outRect.bottom = if (position / spanCount == (count - 1) / spanCount) bottom else verticalSpace / 2
    }
}
