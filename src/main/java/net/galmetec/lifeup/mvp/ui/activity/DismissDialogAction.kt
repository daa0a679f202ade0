/*
 * Dismisses the dialog given at construction and ignores the invoke argument.
 */
package net.galmetec.lifeup.mvp.ui.activity

import com.afollestad.materialdialogs.MaterialDialog as i0

class DismissDialogAction(private val thisShow: i0) : (i0) -> Unit {
    override fun invoke(it: i0) {
        thisShow.dismiss()
    }
}
