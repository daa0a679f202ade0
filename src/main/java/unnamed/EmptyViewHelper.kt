package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import net.galmetec.lifeup.R

/** A list's empty view: the plain empty-list layout with [text] as its message. */
object EmptyViewHelper {
    fun createEmptyView(inflater: LayoutInflater, text: String): View =
        inflater.inflate(R.layout.list_empty_view, null).apply {
            findViewById<TextView>(R.id.textView11).text = text
        }

    fun create(context: Context, text: String): View = createEmptyView(LayoutInflater.from(context), text)

    fun createEmptyView(context: Context, text: String): View = create(context, text)

    /** The empty-list layout without a message, as a list shows it until its first load. */
    fun createDefaultEmptyView(context: Context): View =
        LayoutInflater.from(context).inflate(R.layout.list_empty_view, null)
}
