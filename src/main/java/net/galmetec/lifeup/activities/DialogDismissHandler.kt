package net.galmetec.lifeup.activities

import unnamed.AppDialog

class DialogDismissHandler(
    private val dialog: AppDialog
) : (AppDialog) -> Unit {

    /**
     * Dismisses the dialog given at construction, not the one passed in.
     */
    override fun invoke(currentDialog: AppDialog) {
        dialog.dismiss()
    }
}
