// Stand-in for the SettingItem library's SettingView (not on Maven Central): one row of a settings
// list, its text (android:text in the layout, or setItemText), a dot after it that e(true) shows
// and e(false) hides, and a click on the row.
package com.jeff.settingitem

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var itemText: CharSequence = text
    private var dotShown = false

    fun setItemText(text: CharSequence) {
        itemText = text
        showText()
    }

    /** Shows or hides the row's dot. */
    fun e(show: Boolean) {
        dotShown = show
        showText()
    }

    fun setOnItemViewClick(listener: () -> Unit) {
        setOnClickListener { listener() }
    }

    private fun showText() {
        text = if (dotShown) "$itemText ●" else itemText
    }
}
