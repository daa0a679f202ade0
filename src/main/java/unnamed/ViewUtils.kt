package unnamed

import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputLayout

/** View visibility and input-field helpers. */

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.show() = visible()

fun View.showView() = visible()

fun View.gone() {
    visibility = View.GONE
}

fun View.hide() = gone()

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/** The text of the layout's edit field, "" when it has none. */
fun TextInputLayout.getInputText(): String = editText?.text?.toString() ?: ""

fun TextInputLayout.inputText(): String = getInputText()

fun TextInputLayout.setInputText(text: String) {
    editText?.setText(text)
}

var TextInputLayout.text: String
    get() = getInputText()
    set(value) = setInputText(value)
