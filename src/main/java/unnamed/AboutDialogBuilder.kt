package unnamed

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import net.galmetec.lifeup.R
import splitties.dimensions.dip

/**
 * The about page's list of items (AboutV2Activity): each is a row with its icon and label that
 * runs its action when tapped (AboutDialogActions adds the mail and Twitter ones).
 */
class AboutDialogBuilder(val context: Context, private val container: ViewGroup) {

    /** Adds the row at [index] of the list, at its end when -1. */
    @JvmOverloads
    fun addItem(label: String, @DrawableRes icon: Int, index: Int = -1, action: () -> Any?) {
        val row = TextView(context).apply {
            id = R.id.tv_about_item
            text = label
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = dip(16)
            setPadding(dip(16), dip(12), dip(16), dip(12))
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            setOnClickListener { action() }
        }
        container.addView(row, index, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
