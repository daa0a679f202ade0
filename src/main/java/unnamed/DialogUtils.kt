package unnamed

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton

/** Material Dialogs calls in a plain static form. */
object DialogUtils {
    fun getButton(dialog: MaterialDialog, which: WhichButton) = dialog.getActionButton(which)
}
