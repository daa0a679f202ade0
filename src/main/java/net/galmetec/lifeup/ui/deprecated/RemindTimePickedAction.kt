/*
 * Stores a picked reminder time on a sub-task and, when a text field is given, shows the time
 * there using the activity's date format.
 */
package net.galmetec.lifeup.ui.deprecated

import android.widget.EditText
import java.util.Calendar
import net.galmetec.lifeup.models.SubTaskModel
import com.afollestad.materialdialogs.MaterialDialog

class RemindTimePickedAction(private val subTaskModel: SubTaskModel,
                             private val editText: EditText?,
                             private val activity: AddToDoItemActivity) : (MaterialDialog, Calendar) -> Unit {
    override fun invoke(p1: MaterialDialog, p2: Calendar) {
        val datetime = p2
        // This changes the Calendar passed in, so 09:30:47 is stored as 09:30:00.
        datetime.set(Calendar.SECOND, 0)
        subTaskModel.remindTime = datetime.time
        editText?.setText(activity.dateFormat.format(datetime.time))
    }
}
