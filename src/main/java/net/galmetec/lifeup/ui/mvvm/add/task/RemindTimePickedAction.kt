/*
 * Date-time picker callback that stores the chosen moment, with seconds cleared, as the subtask's
 * remind time and shows it formatted.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.widget.EditText
import java.util.Calendar
import net.galmetec.lifeup.models.SubTaskModel
import com.afollestad.materialdialogs.MaterialDialog

internal class RemindTimePickedAction(
    private val subTaskModel: SubTaskModel,
    private val editText: EditText?,
    private val activity: AddToDoItemActivity
) : (MaterialDialog, Calendar) -> Unit {

    override fun invoke(datePicker: MaterialDialog, selectedDatetime: java.util.Calendar) {
        // Only seconds are zeroed; milliseconds keep whatever the calendar holds.
        selectedDatetime[java.util.Calendar.SECOND] =
            0 // 设置秒数为0

        subTaskModel.remindTime = selectedDatetime.time
        // A null editText skips only the display; the model is still updated.
        editText?.setText(
            activity.timeFormat.format(selectedDatetime.time)
        )
    }
}
