/*
 * A callback that closes the dialog captured at construction; the dialog argument it is called
 * with is not used.
 */
package net.galmetec.lifeup.ui.deprecated

import com.afollestad.materialdialogs.MaterialDialog

class DismissSelfAction(
    private val dialog: MaterialDialog
) : (MaterialDialog) -> Unit {
    override fun invoke(materialDialog: MaterialDialog) {
        dialog.dismiss()
    }
}
