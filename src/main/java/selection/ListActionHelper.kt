/*
 * Tracks the selected list positions and shows an action bar for them, either on the given toolbar
 * or in a support action mode. toggle flips a row through the activity's SelectionHost and then
 * updates selectedIds and the bar. Every menu action, back press and closing of the action mode
 * goes through exitSelection, which unselects and reports each row and closes the bar.
 * backPressedCallback is not added to a dispatcher here, so its owner registers it.
 */
package selection

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import net.galmetec.lifeup.R
import java.util.ArrayList

/**
 * The selection of a list's rows (positions without the header): an action bar (the toolbar's menu when
 * one is given, else an action mode) titled with their number, whose edit and delete go to
 * onActionsItemClick; back leaves the selection. Each time the screen comes back to the front the
 * host's afterAddEdit runs.
 */
class ListActionHelper(
    private val activity: AppCompatActivity,
    private val onSelectChange: (Int, Boolean, RecyclerView.ViewHolder?) -> Unit,
    private val onActionsItemClick: (ArrayList<Int>, MenuItem) -> ActionResult,
    private val menuInflater: MenuInflater,
    private val toolbar: Toolbar?,
    private val customSelectedTitle: String?,
) {
    /**
     * Positions in the order they were selected; onAction passes a copy of them.
     */
    val selectedIds = ArrayList<Int>()
    private var actionMode: ActionMode? = null

    /**
     * Starts disabled. showActions enables it, exitSelection disables it, and isSelecting reads
     * it.
     */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = exitSelection()
    }

    init {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Runs on every resume, the first one included, not only after an add or edit screen.
            override fun onResume(owner: LifecycleOwner) {
                (activity as? SelectionHost)?.afterAddEdit()
            }
        })
    }

    val isSelecting: Boolean
        get() = backPressedCallback.isEnabled

    /** Selects or unselects the row at [position]; the selection ends with its last row. */
    fun toggle(position: Int) {
        // Without a SelectionHost activity, or without an item at this position, the tap is
        // ignored.
        val item = (activity as? SelectionHost)?.getSelectableItem(position) ?: return
        item.isSelected = !item.isSelected
        if (item.isSelected) selectedIds.add(position) else selectedIds.remove(position)
        onSelectChange(position, item.isSelected, null)
        // For example, selecting rows 2 and 5 and then unselecting both empties the list at the
        // second tap and ends the selection.
        if (selectedIds.isEmpty()) exitSelection() else showActions()
    }

    /**
     * Three selected rows give the title "3" unless customSelectedTitle is set.
     */
    private fun title() = customSelectedTitle ?: selectedIds.size.toString()

    private fun showActions() {
        backPressedCallback.isEnabled = true
        if (toolbar != null) {
            toolbar.title = title()
            // The listener is set while the menu has no delete item: before the first inflate, or
            // after exitSelection has cleared the menu.
            if (toolbar.menu.findItem(R.id.delete_item) == null) {
                toolbar.setOnMenuItemClickListener { onAction(it); true }
            }
            // The menu is rebuilt on each toggle so onCreateSelectMenu sees the current count.
            toolbar.menu.clear()
            toolbar.inflateMenu(R.menu.menu_list_selection)
            (activity as? SelectionActionHost)?.onCreateSelectMenu(toolbar.menu, selectedIds.size)
            return
        }
        // When an action mode is already open, its title and menu are refreshed in place.
        actionMode?.let {
            it.title = title()
            it.menu.clear()
            menuInflater.inflate(R.menu.menu_list_selection, it.menu)
            (activity as? SelectionActionHost)?.onCreateSelectMenu(it.menu, selectedIds.size)
            return
        }
        // startSupportActionMode can return null, in which case actionMode stays null and the next
        // toggle tries again.
        actionMode = activity.startSupportActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                menuInflater.inflate(R.menu.menu_list_selection, menu)
                (activity as? SelectionActionHost)?.onCreateSelectMenu(menu, selectedIds.size)
                return true
            }

            // Returns false: nothing changes on prepare, because showActions rebuilds the menu
            // itself.
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                onAction(item)
                return true
            }

            // Closing the bar with its own close button also ends the selection. Clearing
            // actionMode first keeps exitSelection from finishing this mode a second time.
            override fun onDestroyActionMode(mode: ActionMode) {
                actionMode = null
                exitSelection()
            }
        })?.apply { title = title() }
    }

    private fun onAction(item: MenuItem) {
        // Passes a copy because exitSelection clears selectedIds right after the call.
        onActionsItemClick(ArrayList(selectedIds), item)
        // Both results leave the selection; the rows the action changed load again.
        exitSelection()
    }

    fun exitSelection() {
        val host = activity as? SelectionHost
        // Each row is unselected and reported before the list is cleared.
        selectedIds.toList().forEach { position ->
            host?.getSelectableItem(position)?.isSelected = false
            onSelectChange(position, false, null)
        }
        selectedIds.clear()
        backPressedCallback.isEnabled = false
        toolbar?.menu?.clear()
        // Nulled before finish, so the onDestroyActionMode that finish triggers finds no mode and
        // an empty list.
        actionMode?.let { actionMode = null; it.finish() }
    }
}
