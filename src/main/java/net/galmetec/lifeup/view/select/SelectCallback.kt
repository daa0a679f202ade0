package net.galmetec.lifeup.view.select

import android.view.MenuItem
import unnamed.SelectableItem

/** The list side of a select mode (PicListFragment): its items, their marks and the select toolbar's menu. */
interface SelectCallback : SelectView {
    var selectHelper: SelectHelper?

    /** All items were deselected: the list shows them unmarked again. */
    fun onRestoreAllSelectState()

    fun getSelectItem(position: Int): SelectableItem?

    fun updateItemSelection(position: Int, isSelected: Boolean)

    fun onClickSelectMenu(selectPositions: List<Int>, menuItem: MenuItem): Boolean

    override fun restoreSelectState(animated: Boolean) {
        selectHelper?.clearSelection()
    }
}
