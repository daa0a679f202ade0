package unnamed

import android.app.Dialog
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.color.colorChooser
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.photoselector.PhotoSelector

/**
 * The custom theme (members): picks the primary colour that ThemeManager lays over the preset theme
 * and keeps it in the theme cache file. Confirm saves it, reset is left to the reset action (which
 * deletes that file); every close runs the dismiss action.
 */
class ThemeDialog(private val context: Context, private val owner: LifecycleOwner?, photoSelector: PhotoSelector) {
    private var onDismiss: (Dialog) -> Any? = {}
    private var onConfirm: () -> Any? = {}
    private var onReset: () -> Any? = {}

    fun setOnDismissAction(action: (Dialog) -> Any?) {
        onDismiss = action
    }

    fun setOnConfirmAction(action: () -> Any?) {
        onConfirm = action
    }

    fun setOnResetAction(action: () -> Any?) {
        onReset = action
    }

    fun show() {
        val colors = ColorStub.getAllColors()
        val current = ThemeManager.getCurrentTheme(context).primaryColor.colorPack.primary.toColorInt()
        var picked: Int? = null
        MaterialDialog(context).show {
            title(R.string.setting_custom_theme)
            colorChooser(colors, initialSelection = current.takeIf { it in colors }, waitForPositiveButton = false) { _, color ->
                picked = color
            }
            positiveButton(R.string.btn_yes) {
                picked?.let { FileUtils.getThemeCacheFile(context).writeText(String.format("#%06X", it and 0xFFFFFF)) }
                onConfirm()
            }
            neutralButton(R.string.reset) { onReset() }
            negativeButton(R.string.btn_cancel)
            onDismiss { onDismiss(it) }
            lifecycleOwner(owner)
        }
    }
}
