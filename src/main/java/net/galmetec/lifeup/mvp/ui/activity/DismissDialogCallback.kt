/*
 * Closes the captured dialog, whatever dialog is passed to invoke.
 */
package net.galmetec.lifeup.mvp.ui.activity

import com.afollestad.materialdialogs.MaterialDialog as i0

class DismissDialogCallback (private val thisShow: i0) : (i0) -> Unit {
    override fun invoke(it: i0) {
        thisShow.dismiss()
    }
}
