package unnamed

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * A text's touch listener that lets a tap on a link in the text (a ClickableSpan) open the link,
 * while other touches go on to the views below, such as the card that the text lies on.
 */
object TouchListeners : View.OnTouchListener {
    fun getInstance(): View.OnTouchListener = this

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val textView = v as? TextView ?: return false
        val text = textView.text as? Spanned ?: return false
        val layout = textView.layout ?: return false
        val line = layout.getLineForVertical(event.y.toInt() - textView.totalPaddingTop + textView.scrollY)
        val offset = layout.getOffsetForHorizontal(line, event.x - textView.totalPaddingLeft + textView.scrollX)
        val link = text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull() ?: return false
        if (event.action == MotionEvent.ACTION_UP) link.onClick(textView)
        return true
    }
}
