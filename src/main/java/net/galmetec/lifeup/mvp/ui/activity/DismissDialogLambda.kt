/*
 * A dialog callback that closes the dialog it was built with; the argument to invoke is not used.
 */
package net.galmetec.lifeup.mvp.ui.activity

import com.afollestad.materialdialogs.MaterialDialog as AppDialog

class DismissDialogLambda(val dialog: AppDialog): (AppDialog) -> Unit {
    override fun invoke(it: AppDialog) {
        dialog.dismiss()
    }
}
