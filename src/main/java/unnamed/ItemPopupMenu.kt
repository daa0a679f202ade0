/*
 * Builds the popup from the feelings menu resource on each show and routes each click to one of
 * four optional callbacks.
 */
package unnamed

import android.view.Menu
import android.view.View
import androidx.appcompat.widget.PopupMenu
import net.galmetec.lifeup.R

/** A feelings row's menu at [anchor]: view the task, favourite, edit, delete; each runs its action. */
class ItemPopupMenu(private val anchor: View) {
    var menuPreparer: ((Menu) -> Any?)? = null
    var viewAction: (() -> Any?)? = null
    var favoriteAction: (() -> Any?)? = null
    var editAction: (() -> Any?)? = null
    var deleteAction: (() -> Any?)? = null

    fun show() {
        val popup = PopupMenu(anchor.context, anchor)
        popup.inflate(R.menu.feelings_item_menu)
        // Runs after inflation, so the preparer can change or hide items before the menu appears.
        menuPreparer?.invoke(popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.view_item -> viewAction?.invoke()
                R.id.fav_item -> favoriteAction?.invoke()
                R.id.edit_item -> editAction?.invoke()
                R.id.delete_item -> deleteAction?.invoke()
            }
            // Every click counts as handled, including an item whose action is null.
            true
        }
        popup.show()
    }
}
