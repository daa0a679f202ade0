/*
 * A dialog callback that dismisses the dialog given at construction, whatever dialog is passed in.
 */
package net.galmetec.lifeup.mvp.ui.activity

import com.afollestad.materialdialogs.MaterialDialog as AppDialog

class CancelDialogLambda(val dialog: AppDialog) : (AppDialog) -> Unit {
    override fun invoke(it: AppDialog) {
        dialog.dismiss()
    }
}
