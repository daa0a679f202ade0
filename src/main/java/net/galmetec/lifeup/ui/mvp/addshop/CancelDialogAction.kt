/*
 * Dialog callback that dismisses the dialog captured at construction, whatever dialog is passed
 * in.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder

class CancelDialogAction(
    private val dialog: DialogBuilder
) : (DialogBuilder) -> Unit {
    override fun invoke(it: DialogBuilder) {
        dialog.dismiss()
    }
}
