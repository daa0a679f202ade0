package selection

import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import multiselect.ListController
import java.util.ArrayList

/** A list whose rows can be selected: its selection, its rows, and what it does after an add or edit. */
interface SelectionHost {
    var selectionHelper: ListActionHelper?
    var listController: ListController?

    fun resetSelection()

    /** The screen is back in front (an add or edit screen closed): the list loads again. */
    fun afterAddEdit()

    fun getSelectableItem(position: Int): SelectableItem?
}

/** What the selection's action bar does to the selected rows. */
interface SelectionActionHost {
    fun onActionsItemClick(ids: ArrayList<Int>, item: MenuItem): ActionResult

    fun onSelectChange(position: Int, isSelected: Boolean, holder: RecyclerView.ViewHolder?)

    /** The action bar's menu (edit, delete) is made; [index] is the number of selected rows. */
    fun onCreateSelectMenu(menu: Menu?, index: Int?)
}

/** After an action: leave the selection, or leave it at once (another screen opens). */
enum class ActionResult {
    DISMISS,
    DISMISS_NO_ANIMATION,
}

/** A row that can be selected. */
interface SelectableItem {
    var isSelected: Boolean
}
