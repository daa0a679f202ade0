/*
 * A dialog callback that dismisses the dialog captured at construction and ignores the dialog it
 * is called with.
 */
package net.galmetec.lifeup.ui.deprecated

import com.afollestad.materialdialogs.MaterialDialog

class DismissOnConfirmAction(
    private val dialog: MaterialDialog
) : (MaterialDialog) -> Unit {

    override fun invoke(materialDialog: MaterialDialog) {
        dialog.dismiss()
    }
}
