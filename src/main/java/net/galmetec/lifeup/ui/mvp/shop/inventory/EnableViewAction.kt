/*
 * Dialog callback that re-enables the given view and ignores the dialog it receives.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog as CallbackDialog

class EnableViewAction(private val view: View) : (CallbackDialog) -> Unit {
    override fun invoke(dialog: CallbackDialog) {
        view.isEnabled = true
    }
}
