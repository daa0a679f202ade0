package unnamed

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.dateTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvvm.main.todo.DateTimePickerCallback
import net.galmetec.lifeup.ui.mvvm.main.todo.ToDoFragment

/** The sheet of the overdue tasks that the user has not handled: each can be postponed to a picked time. */
object OverdueDialogBuilder {
    fun create(
        activity: FragmentActivity,
        overdueList: MutableList<TaskModel>,
        helper: OverdueDialogHelper,
        scope: CoroutineScope
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        content.addView(TextView(activity).apply { setText(R.string.dialog_overdue_tasks_hint) })
        for (task in overdueList) {
            val row = LinearLayout(activity)
            row.addView(TextView(activity).apply { text = task.content }, LinearLayout.LayoutParams(0, -2, 1f))
            row.addView(Button(activity).apply {
                id = R.id.btn_postpone
                setText(R.string.move_to)
                setOnClickListener {
                    MaterialDialog(activity).show {
                        dateTimePicker(show24HoursView = true, dateTimeCallback = DateTimePickerCallback { date ->
                            scope.launch { if (helper.postpone(task, date)) content.removeView(row) }
                        })
                    }
                }
            })
            content.addView(row)
        }
        dialog.setContentView(content)
        dialog.setTitle(R.string.dialog_overdue)
        return dialog
    }
}

/** The overdue tasks postponed in the sheet: each is to do again with its new deadline. */
class OverdueDialogHelper {
    val postponed = mutableListOf<TaskModel>()

    fun postpone(task: TaskModel, deadline: Date): Boolean =
        ToDoServiceImpl.getInstance().postponeTask(task, deadline).also { if (it) postponed.add(task) }
}

/** After the sheet: the postponed tasks are back in the list with their new deadlines. */
class OverdueSetupAction {
    fun run(helper: OverdueDialogHelper, context: Context, fragment: ToDoFragment) {
        if (helper.postponed.isEmpty()) return
        helper.postponed.clear()
        fragment.refreshTasks(checkIfSetNotification = true)
    }
}
