/*
 * Dismisses the dialog captured at construction whenever it is invoked, ignoring its argument.
 */
package net.galmetec.lifeup.activities

import com.afollestad.materialdialogs.MaterialDialog as AppDialog

class DialogDismissHandler(
    private val dialog: AppDialog
) : (AppDialog) -> Unit {

    override fun invoke(currentDialog: AppDialog) {
        dialog.dismiss()
    }
}
