package unnamed

import android.app.Activity
import android.content.Context
import android.text.InputType
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import net.galmetec.lifeup.R

/** The inventory's dialog for a loot box: how many of the stock to open, then what they held. */
class BatchUseDialog {
    /**
     * Left empty or 1, [openOnce] opens one box; a larger count (at most [stockNumber]) goes to
     * [openTimes]. The items they give are listed in a second dialog.
     */
    fun create(
        context: Context,
        activity: Activity,
        stockNumber: Int,
        openOnce: () -> List<SortKeyHolder>,
        openTimes: (Int) -> List<SortKeyHolder>
    ): MaterialDialog = MaterialDialog(context).apply {
        title(R.string.ask_use_item)
        input(
            hintRes = R.string.shop_item_select_input_hint_amount,
            inputType = InputType.TYPE_CLASS_NUMBER,
            allowEmpty = true
        ) { _, text ->
            val count = text.toString().toIntOrNull() ?: 1
            val opened = if (count <= 1) openOnce() else openTimes(minOf(count, stockNumber))
            MaterialDialog(context).show {
                title(R.string.inventory_use_succeed)
                message(text = opened.joinToString("\n") { "${it.shopItem.itemName} x${it.amount}" })
                positiveButton(android.R.string.ok)
            }
        }
        positiveButton(R.string.inventory_btn_use)
        negativeButton(android.R.string.cancel)
        (activity as? LifecycleOwner)?.let { lifecycleOwner(it) }
    }
}
