/*
 * Builds a settings section title: a single TextView with padding.
 */
package net.galmetec.lifeup.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

/** A section title in a settings list. */
class SettingsSubtitle(context: Context) : FrameLayout(context) {
    val textView = TextView(context)

    init {
        val padding = (16 * resources.displayMetrics.density).toInt()
        // The bottom padding is half of 16 dp: at density 3.0 it is 24 pixels against 48 on the
        // other sides.
        textView.setPadding(padding, padding, padding, padding / 2)
        addView(textView)
    }
}
