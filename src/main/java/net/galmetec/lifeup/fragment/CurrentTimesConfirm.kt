/*
 * Confirm action for the dialog that edits a counting task's current times. It reads the typed
 * number, saves it with a fresh update time and closes the dialog. It then rewrites the matching
 * row's "current/target" text in place, and when the count reaches the target it hands the task to
 * the fragment's finish-and-level-up flow.
 */
package net.galmetec.lifeup.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskCountExtraModel
import net.galmetec.lifeup.models.TaskModel
import com.afollestad.materialdialogs.MaterialDialog as i0
import java.util.Date

/**
 * 更新计数类任务的当前次数，并刷新列表中的显示内容
 */
internal class CurrentTimesConfirm(
    private val dialog: i0,
    private val fragment: ToDoFragment,
    private val dialogView: View,
    private val taskCountExtra: TaskCountExtraModel,
    private val position: Int,
    private val lottieView: LottieAnimationView,
    private val isEverShowDialog: Boolean,
    private val item: TaskModel
) :
    (i0) -> Unit {
    override fun invoke(it: i0) {
        val et = dialogView.findViewById<EditText>(R.id.et_current_times)
        // Empty or non-numeric input gives null, which keeps the old count. The update time is
        // still refreshed and saved.
        val intValue = et.text.toString().toIntOrNull()
        taskCountExtra.currentTimes = intValue ?: taskCountExtra.currentTimes
        taskCountExtra.updateTime = Date()
        taskCountExtra.save()
        dialog.dismiss()

        try {
            // Adapter positions count header rows first. The header layout is one row, so with a
            // header, list item 3 is adapter row 4.
            val headerCount = if (fragment.toDoAdapter.headerLayout != null) {
                if (fragment.toDoAdapter.headerLayout!!.childCount > 0) 1 else 0
            } else {
                0
            }
            val view =
                fragment.toDoAdapter.getViewByPosition(
                    position + headerCount,
                    R.id.tv_have_times
                )
            // The safe cast leaves the text unchanged when no TextView is found for that row.
            val timesTV = view as? TextView
            timesTV?.text = "${taskCountExtra.currentTimes}/${taskCountExtra.targetTimes}"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs even if the row update above failed. For example, 5/5 and 6/5 both finish the task,
        // while 4/5 does not.
        if (taskCountExtra.currentTimes >= taskCountExtra.targetTimes) {
            fragment.finishTaskThenCheckLevelUp(
                lottieView,
                isEverShowDialog,
                item,
                position
            )
        }

    }
}
