package net.galmetec.lifeup.view.hint

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

/** A block of hint text under a screen's content. */
class HintLayout(context: Context) : FrameLayout(context) {
    private val textView = TextView(context)

    init {
        addView(textView)
    }

    fun setText(text: String) {
        textView.text = text
    }
}
