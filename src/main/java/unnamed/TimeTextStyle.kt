package unnamed

import android.graphics.Paint
import android.widget.TextView

/** Underlines a time that can be tapped to change it. */
fun TextView.applyTimeStyle() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
