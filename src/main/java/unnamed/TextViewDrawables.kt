/*
 * Sets a drawable at a TextView's start side, scaled from dp to pixels.
 */
package unnamed

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Puts the drawable before the text, sized to sizeDp. */
fun TextView.setStartDrawable(@DrawableRes resId: Int, sizeDp: Int) {
    val drawable = ContextCompat.getDrawable(context, resId) ?: return
    // Density turns dp into pixels: 24 dp at density 2.0 gives 48 px.
    val size = (sizeDp * resources.displayMetrics.density).toInt()
    drawable.setBounds(0, 0, size, size)
    setCompoundDrawablesRelative(drawable, null, null, null)
}
