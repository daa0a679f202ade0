package unnamed

import android.content.Context
import android.graphics.Color
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.colorChooser

/** A colour picker: a titled dialog with a grid of colours (material-dialogs' colour chooser). */
class ColorPickerDialog {
    var cancelable = true
    private var positiveRes: Int? = null
    private var onPositive: (() -> kotlin.Unit)? = null
    private var onSelected: ((Int) -> kotlin.Unit)? = null

    fun positiveButton(res: Int) {
        positiveRes = res
    }

    fun onPositiveClick(block: () -> kotlin.Unit) {
        onPositive = block
    }

    /** Called at once with each colour that is picked. */
    fun onItemSelected(block: (Int) -> kotlin.Unit) {
        onSelected = block
    }

    fun showDialog(context: Context, title: String, setup: ColorPickerDialog.() -> kotlin.Unit) {
        setup()
        MaterialDialog(context).show {
            title(text = title)
            cancelable(this@ColorPickerDialog.cancelable)
            colorChooser(COLORS, waitForPositiveButton = false) { _, color -> onSelected?.invoke(color) }
            positiveRes?.let { res -> positiveButton(res) { onPositive?.invoke() } }
        }
    }

    /** The add-category screen's form: [setup] sets [showAlpha], [onReset] and [onColorChange]; the neutral button resets. */
    var showAlpha = false
    /** Whether a colour of one's own may be typed (the add-task screen offers it to members only). */
    var customArgb = true
    var onReset: (() -> kotlin.Unit)? = null
    var onColorChange: ((Int) -> kotlin.Unit)? = null

    fun show(context: Context, title: String, setup: (ColorPickerDialog) -> kotlin.Unit) {
        setup(this)
        MaterialDialog(context).show {
            title(text = title)
            colorChooser(COLORS, waitForPositiveButton = false, allowCustomArgb = customArgb, showAlphaSelector = showAlpha) { _, color -> onColorChange?.invoke(color) }
            positiveButton(android.R.string.ok)
            neutralButton(net.galmetec.lifeup.R.string.reset) { onReset?.invoke() }
        }
    }

    companion object {
        private val COLORS = intArrayOf(
            Color.parseColor("#F44336"), Color.parseColor("#E91E63"), Color.parseColor("#9C27B0"),
            Color.parseColor("#3F51B5"), Color.parseColor("#2196F3"), Color.parseColor("#009688"),
            Color.parseColor("#4CAF50"), Color.parseColor("#FFC107"), Color.parseColor("#FF9800"),
            Color.parseColor("#795548"), Color.parseColor("#607D8B"), Color.parseColor("#000000"),
        )
    }
}
