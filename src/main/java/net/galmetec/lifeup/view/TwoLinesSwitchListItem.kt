/*
 * Builds a row in code: a vertical pair of TextViews next to a SwitchMaterial.
 */
package net.galmetec.lifeup.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial

/** A list row of two lines of text (title, notice) beside a switch. */
class TwoLinesSwitchListItem(context: Context) : LinearLayout(context) {
    val firstLine = TextView(context)
    val secondLine = TextView(context)
    val switch = SwitchMaterial(context)

    init {
        orientation = HORIZONTAL
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        texts.addView(firstLine)
        texts.addView(secondLine)
        // Width 0 with weight 1 gives the text column all the width left after the switch, so the
        // switch stays at the end.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switch)
    }
}
