/*
 * Builds a settings row in code as a horizontal layout: an icon, a title that fills the remaining
 * width, and a dot that stays hidden until showDot is called.
 */
package net.galmetec.lifeup.view

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import net.galmetec.lifeup.R

/** A settings row: an icon, its title and a red dot that marks something new. */
class SettingsListItem(context: Context) : LinearLayout(context) {
    val icon = ImageView(context)
    val firstLine = TextView(context)
    val dot = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 16 dp is converted to pixels and truncated by toInt: at density 2.0 this gives 32, and
        // at 2.75 it gives 44.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        firstLine.setPadding(padding, 0, padding, 0)
        dot.setImageResource(R.drawable.shape_nav_dot)
        dot.visibility = GONE
        addView(icon)
        // Width 0 with weight 1 makes the title take all the space the icon and dot leave, which
        // pushes the dot to the end.
        addView(firstLine, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(dot)
        isClickable = true
    }

    fun setText(@StringRes resId: Int) = firstLine.setText(resId)

    fun setText(text: CharSequence?) = firstLine.setText(text)

    fun showDot() {
        dot.visibility = VISIBLE
    }

    fun hideDot() {
        dot.visibility = GONE
    }
}
