package multiselect

import selection.ListActionHelper
import selection.SelectionHost

/** A list's taps while rows can be selected: a long press selects, a tap selects more once one is. */
class ListController(private val helper: ListActionHelper, private val host: SelectionHost) {
    fun onItemLongClick(position: Int) = helper.toggle(position)

    fun onItemClick(position: Int) {
        if (helper.isSelecting) helper.toggle(position)
    }

    fun exitSelection() = helper.exitSelection()
}
