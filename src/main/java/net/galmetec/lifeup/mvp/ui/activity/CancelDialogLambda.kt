package net.galmetec.lifeup.mvp.ui.activity

import unnamed.AppDialog

/**
 * Dismisses the captured dialog without saving. The invoke argument is unused.
 */
class CancelDialogLambda(val dialog: AppDialog) : (AppDialog) -> Unit {
    override fun invoke(it: AppDialog) {
        dialog.dismiss()
    }
}
