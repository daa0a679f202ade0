/*
 * Dismisses the captured dialog when invoked and ignores the dialog that is passed in as the
 * callback argument.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder

class DismissDialogAction2(private val dialog: DialogBuilder) : (DialogBuilder) -> Unit {
    override fun invoke(builder: DialogBuilder) {
        dialog.dismiss()
    }
}
