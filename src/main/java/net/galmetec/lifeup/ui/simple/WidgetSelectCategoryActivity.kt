/*
 * Hosts dialogs opened from home-screen widgets and closes itself once the user is done. onCreate
 * reads the launching intent and takes one of three paths: confirming a punishment task, showing a
 * count dialog for a counted task, or picking a category to bind to a widget id. Each path ends by
 * finishing the activity 200 ms later, either from a dismiss listener or after its work completes.
 * Widgets are redrawn through WidgetRefresher after their state changes.
 */
package net.galmetec.lifeup.ui.simple

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.models.TaskCountExtraModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.widgets.FinishTaskIntentService
import unnamed.CategoryDialogs
import unnamed.ConfirmDialogBuilder
import unnamed.IoDispatcher
import unnamed.ErrorHandler
import unnamed.ServiceLocator
import unnamed.TaskCountDialog
import unnamed.ToDoServiceImpl
import unnamed.WidgetConfigStore
import unnamed.WidgetRefresher
import unnamed.MainThreadPoster.mainHandler

class WidgetSelectCategoryActivity : AppCompatActivity(), ErrorHandler {

    fun getContext(): Context = this
    /**
     * Non-important messages use a short toast, and important ones use a long toast.
     */
    override fun showMessage(message: String, important: Boolean) {
        if (!important) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    override fun showMessageRes(@StringRes resId: Int, important: Boolean) {
        showMessage(getString(resId), important)
    }

    /**
     * Shows the category picker with an "all" option, and WidgetSelectCallback stores the chosen
     * category for appWidgetId. Dismissing the dialog closes the activity 200 ms later.
     */
    fun showWidgetDialog(appWidgetId: Int) {
        val dialog = CategoryDialogs.createCategorySelectDialog(
            this,
            true,
            false,
            false,
            showAll = true,
            callback = WidgetSelectCallback(appWidgetId, this)
        )
        dialog.setOnDismissListener {
            Handler(Looper.getMainLooper()).postDelayed({ finish() }, 200L) }
        dialog.show()
    }

    /**
     * Returns without finishing if the activity is already finishing, and finishes at once if
     * either argument is null.
     */
    fun showCountTaskDialog(task: TaskModel?, model: TaskCountExtraModel?) {
        if (isFinishing) return
        if (task != null && model != null) {
            val dialog = TaskCountDialog(this, this, model, task.isTeamTask)
            // Saving sends the finish action with the task and team ids to
            // FinishTaskIntentService. Not saving only refreshes the widgets.
            dialog.onConfirm { save, count, diff ->
                if (save) {
                    val intent = Intent(this, FinishTaskIntentService::class.java).apply {
                        action = "net.galmetec.lifeup.action.FINISH_TASK"
                        putExtra("taskId", task.id)
                        putExtra("teamId", task.teamId)
                        // The reward scales with the share of counts done. A count of 3 with diff
                        // 4 gives 0.75. A diff of 0 is raised to 1, so a count of 2 gives 2.0.
                        val p = count.toFloat() / maxOf(diff, 1)
                        putExtra("rewardFactor", p)
                    }
                    startService(intent)
                } else {
                    WidgetRefresher.refresh(this)
                }
            }
            dialog.setOnDismiss {
                mainHandler.postDelayed({ finish() }, 200L)
            }
            dialog.show()
        } else finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_blank)
        // The punishment flag is checked first, so an intent carrying both flags takes the
        // punishment path.
        val isFromCountTask = intent.getBooleanExtra("isFromCountTask", false)
        val isFromPunishmentTask = intent.getBooleanExtra("isPunishmentTask", false)
        if (isFromPunishmentTask) {
            val taskId = intent.getLongExtra("taskId", 0L)
            val task = ToDoServiceImpl.getInstance().getTaskById(taskId)
            // When no task is found, no dialog is shown and the activity closes after the usual
            // delay.
            if (task == null) {
                mainHandler.postDelayed({ finish() }, 200L)
                return
            }
            val dialog = ConfirmDialogBuilder(this, this, true)
            dialog.setOnConfirm {
                // Finishing and repeating run in a coroutine. The widget refresh and finish are
                // then posted through mainHandler.
                GlobalScope.launch {
                    IoDispatcher // value not used
                    ServiceLocator.taskOperationService().finishTask(task)
                    // A repeatable task gets its next occurrence through repeatTask only after it
                    // has been finished.
                    if (task.isRepeatable) {
                        ServiceLocator.taskService().repeatTask(task.id)
                    }
                    mainHandler.postDelayed({
                        WidgetRefresher.refresh(this@WidgetSelectCategoryActivity)
                        finish()
                    }, 200L)
                }
            }
            dialog.setOnDismiss {
                mainHandler.postDelayed({ finish() }, 200L)
            }
            dialog.show()
        } else if (isFromCountTask) {
            val taskId = intent.getLongExtra("taskId", 0L)
            val task = ToDoServiceImpl.getInstance().getTaskById(taskId)
            showCountTaskDialog(task, task?.taskCountExtraModel)
        } else {
            // The default of -1 marks a missing widget id, and any negative id closes the activity
            // without a dialog.
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
            if (appWidgetId < 0) finish()
            else showWidgetDialog(appWidgetId)
        }
    }

    /**
     * Saves the selected category for this widget id, then refreshes the widgets using the
     * application object rather than the activity. Cancelling does nothing here, because the
     * dialog's dismiss listener already closes the activity.
     */
    private class WidgetSelectCallback(val appWidgetId: Int, activity: WidgetSelectCategoryActivity) : CategoryDialogs.Callback(activity) {
        override fun onSelected(ca: Long) {
            WidgetConfigStore.setCategoryId(appWidgetId, ca)
            WidgetRefresher.refresh(LifeUpApplication.lifeUpApplication)
        }
        override fun onCancel() {}
    }
}
