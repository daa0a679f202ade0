package unnamed

import android.app.Activity
import android.content.Context
import android.text.InputType
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import net.galmetec.lifeup.R

/** The inventory's dialog for an item used many at once: how many of the stock to use. */
class BatchUseDialog {
    /** Left empty or 1, [onUseOnce] runs; a larger count (at most [stockNumber]) goes to [onUseTimes]. */
    fun create(
        context: Context,
        activity: Activity,
        stockNumber: Int,
        onUseOnce: () -> kotlin.Unit,
        onUseTimes: (Int) -> kotlin.Unit
    ): MaterialDialog = MaterialDialog(context).apply {
        title(R.string.ask_use_item)
        input(
            hintRes = R.string.shop_item_select_input_hint_amount,
            inputType = InputType.TYPE_CLASS_NUMBER,
            allowEmpty = true
        ) { _, text ->
            val count = text.toString().toIntOrNull() ?: 1
            if (count <= 1) onUseOnce() else onUseTimes(minOf(count, stockNumber))
        }
        positiveButton(R.string.inventory_btn_use)
        negativeButton(android.R.string.cancel)
        (activity as? LifecycleOwner)?.let { lifecycleOwner(it) }
    }
}
