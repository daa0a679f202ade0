/*
 * Caps the name text's width at the root layout's width minus 74 dp (24 plus 50), for example 286
 * dp for a 360 dp root. The root only has a real width after layout.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import net.galmetec.lifeup.R
import unnamed.DensityUtils2

class TextWidthUpdater(
    private val itemView: View,
    private val rootView: View
) : Runnable {

    override fun run() {
        val tvName = rootView.findViewById<TextView>(R.id.textView11)
        tvName.maxWidth = rootView.findViewById<ConstraintLayout>(R.id.root_layout).width - DensityUtils2.dp(24) - DensityUtils2.dp(50)
    }

}
