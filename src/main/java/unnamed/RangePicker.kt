package unnamed

import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity

/**
 * The picker of a task's own EXP and coin punishment factors (0 to 5 each, as the settings'
 * factors): OK hands both to the action, reset clears the task's own factors (ResetPunishmentFactorsA).
 */
class RangePicker {
    fun show(activity: AddToDoItemActivity, min: Float, max: Float, action: (Float, Float) -> kotlin.Unit) {
        val dialog = MaterialDialog(activity).customView(R.layout.dialog_punishment_factor)
        val exp = dialog.getCustomView().findViewById<EditText>(R.id.et_exp_factor)
        val coin = dialog.getCustomView().findViewById<EditText>(R.id.et_coin_factor)
        exp.setText(min.toString())
        coin.setText(max.toString())
        dialog.show {
            title(R.string.dialog_title_set_indie_punishment_factor)
            message(R.string.dialog_message_set_indie_punishment_factor)
            positiveButton(R.string.btn_ok) { action(factorOf(exp, min), factorOf(coin, max)) }
            neutralButton(R.string.reset) { activity.resetPunishmentFactors() }
        }
    }

    private fun factorOf(text: EditText, fallback: Float): Float =
        (text.text.toString().toFloatOrNull() ?: fallback).coerceIn(0f, 5f)
}

/** A task's punishment factors while it sets none: 0, so the task takes no punishment of its own. */
object RangeDefaults {
    fun min(): Float = 0f

    fun max(): Float = 0f
}
