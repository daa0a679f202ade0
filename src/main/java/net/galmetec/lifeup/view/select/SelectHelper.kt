package net.galmetec.lifeup.view.select

import net.galmetec.lifeup.R

/**
 * A list's select mode: a long press starts it on the director's select toolbar with that item
 * selected, taps then select or deselect items, and the toolbar's menu acts on the selected
 * positions (one item: the single group of the menu, more: the multiple one) and then ends the
 * select mode. Deselecting the last item closes the toolbar.
 */
class SelectHelper(private val director: SelectToolbarDirector, private val callback: SelectCallback) {
    private val selected = sortedSetOf<Int>()

    val selectPositions: List<Int>
        get() = selected.toList()

    /** In select mode, selects or deselects the item and returns true; else false. */
    fun handleItemClick(position: Int): Boolean {
        if (!director.selectMode) return false
        setSelected(position, position !in selected)
        if (selected.isEmpty()) {
            director.restoreToolbarFromChildren(true)
        } else {
            updateMenu()
        }
        return true
    }

    fun startSelectMode(menuRes: Int, position: Int) {
        val menuView = director.showSelectToolbar(menuRes) ?: return
        // A handled action ends the select mode; the callback keeps the selection it acts on.
        menuView.setOnMenuItemClickListener { item ->
            callback.onClickSelectMenu(selectPositions, item).also { handled ->
                if (handled) director.restoreToolbar(true, true)
            }
        }
        clearSelection()
        setSelected(position, true)
        updateMenu()
    }

    /** Deselects every item (the toolbar closed). */
    fun clearSelection() {
        selected.toList().forEach { setSelected(it, false) }
        callback.onRestoreAllSelectState()
    }

    private fun setSelected(position: Int, isSelected: Boolean) {
        val item = callback.getSelectItem(position) ?: return
        item.isSelected = isSelected
        if (isSelected) selected.add(position) else selected.remove(position)
        callback.updateItemSelection(position, isSelected)
    }

    private fun updateMenu() {
        val menu = director.toolbar?.actionMenuView?.menu ?: return
        menu.setGroupVisible(R.id.group_single, selected.size == 1)
        menu.setGroupVisible(R.id.group_multiply, selected.size > 1)
    }

    class Builder {
        private var director: SelectToolbarDirector? = null
        private var callback: SelectCallback? = null

        fun setDirector(director: SelectToolbarDirector) = apply { this.director = director }

        fun setCallback(callback: SelectCallback) = apply { this.callback = callback }

        fun build() = SelectHelper(director!!, callback!!)
    }

    companion object {
        fun create(block: Builder.() -> Unit): SelectHelper = Builder().apply(block).build()
    }
}
