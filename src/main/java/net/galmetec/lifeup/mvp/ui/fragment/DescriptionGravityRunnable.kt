/*
 * Left-aligns the item description once it wraps past one line; since lineCount is zero before
 * layout, it should run after the text is laid out.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.TextView
import net.galmetec.lifeup.R

class DescriptionGravityRunnable(private val dialogView: View) : Runnable {
    override fun run() {
        if (dialogView.findViewById<TextView>(R.id.tv_item_desc).lineCount > 1) {
            dialogView.findViewById<TextView>(R.id.tv_item_desc).gravity =
                Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
    }
}
