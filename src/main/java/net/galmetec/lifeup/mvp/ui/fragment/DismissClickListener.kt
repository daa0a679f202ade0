/*
 * Click listener that dismisses the given MaterialDialog, whichever view was clicked.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog as i0

internal class DismissClickListener(private val dialog: i0) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
