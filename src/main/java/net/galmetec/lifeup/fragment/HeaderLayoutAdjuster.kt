/*
 * A Runnable that compares the measured heights of the download and upload description texts in
 * container and rewrites main_view's constraints only when the download text is taller.
 */
package net.galmetec.lifeup.fragment

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import net.galmetec.lifeup.R

class HeaderLayoutAdjuster(private val anchor: View, private val container: View) : Runnable {
    override fun run() {
        // if download height > upload height, adjust
        val dlHeight = container.findViewById<TextView>(R.id.tv_download_desc).height
        val ulHeight = container.findViewById<TextView>(R.id.tv_upload_desc).height
        // The heights come from the last layout pass, so both are 0 before layout. An equal or
        // smaller download height leaves the constraints unchanged.
        if (dlHeight > ulHeight) {
            val set = ConstraintSet()
            set.clone(container.findViewById<ConstraintLayout>(R.id.main_view))
            set.connect(R.id.tv_upload_desc, ConstraintSet.TOP, 2131297836,
                ConstraintSet.BOTTOM)
            set.applyTo(container.findViewById<ConstraintLayout>(R.id.main_view))
        }
    }
}
