package unnamed

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import net.galmetec.lifeup.R

/** The to-do range choice: 0 all, 1 today, 2 this week; a pick hands its index on and closes the dialog. */
object TaskRangeDialog {
    fun create(context: Context, listener: (Int) -> kotlin.Unit, selected: Int): MaterialDialog {
        val items = listOf(R.string.all, R.string.today, R.string.todo_range_week).map { context.getString(it) }
        return MaterialDialog(context).listItemsSingleChoice(items = items, initialSelection = selected, waitForPositiveButton = false) { _, index, _ ->
            listener(index)
        }
    }
}
