package net.galmetec.lifeup.ui.mvvm.profile

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt

/** A row of the profile screen: a title over the value it edits. */
class ProfileListItem(context: Context) : LinearLayout(context) {
    private val titleView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) }
    private val subtitleView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f) }

    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        isClickable = true
        addView(titleView)
        addView(subtitleView)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setSubtitle(subtitle: String) {
        subtitleView.text = subtitle
    }

    /** The title's colour, as for the row that leaves offline mode. */
    fun setTextColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }
}
