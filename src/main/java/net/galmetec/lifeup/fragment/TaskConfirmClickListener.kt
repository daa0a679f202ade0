/*
 * Handles the positive button of a team-task dialog. It finishes the task in a GlobalScope
 * coroutine: a thrown exception, or a null result through !!, is passed to
 * MainActivity.handleException when the activity is one and becomes false. Back on the main
 * thread, only a true result shows the success toast and triggers the activity's post-finish
 * refresh. The fragment's data set is refreshed either way. The pending dialog is cleared and
 * input hidden at once, before the coroutine completes.
 */
package net.galmetec.lifeup.fragment

import android.content.DialogInterface
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.vo.ActivityVO
import unnamed.CrashReporter
import unnamed.AppLogger as ErrorLogger
import unnamed.ToastHelper

class TaskConfirmClickListener(
    private val fragment: ToDoFragment,
    dialogTitle: String,
    view: View,
    props: List<*>,
    private val model: TaskModel,
    private val vo: ActivityVO
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        GlobalScope.launch {
            val flag = kotlin.runCatching {
                fragment.toDoService.finishTeamTask(model, vo)!!
            }.onFailure { e ->
                (fragment.activity as? MainActivity)?.handleException(e)
            }.getOrDefault(false)
            withContext(Dispatchers.Main) {

                if (flag) {

                    ToastHelper
                        .show(fragment.getString(R.string.to_do_team_task_finish_success))
                    fragment.hideInput()
                    (fragment.activity as? MainActivity)?.refreshAfterTaskFinished()
                }
                try {
                    // Runs whether or not the task finished; a failure here is logged and reported
                    // rather than crashing the main-thread block.
                    fragment.refreshDataSet()
                } catch (exception: Exception) {
                    ErrorLogger.log(exception)
                    CrashReporter.getInstance().recordException(exception)
                }
            }
        }
        fragment.pendingDialog = null
        fragment.hideInput()
    }
}
