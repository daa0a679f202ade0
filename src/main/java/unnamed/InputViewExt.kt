package unnamed

import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputLayout

/** Runs [action] after each change of the text. */
fun TextView.onAfterTextChanged(action: (Editable?) -> kotlin.Unit) {
    doAfterTextChanged(action)
}

/** The text of the layout's edit field, "" when it has none. */
var TextInputLayout.inputText: String
    get() = getInputText()
    set(value) = setInputText(value)

val TextInputLayout.editTextAsByString: String
    get() = getInputText()

/** The form the pomodoro record screen calls: [paddingView] keeps its content above the system bars. */
fun View.applyWindowInsets(paddingView: View? = null) = applySystemBarsInsets(paddingView)

/** Keeps [bottomView]'s content above the system bars (navigation bar) that this view's window insets report. */
fun View.applySystemBarsInsets(bottomView: View? = null) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        bottomView?.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        insets
    }
}
