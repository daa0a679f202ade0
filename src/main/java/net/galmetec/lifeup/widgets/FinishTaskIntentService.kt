package net.galmetec.lifeup.widgets

import android.app.IntentService
import android.content.Intent
import unnamed.ToDoServiceImpl
import unnamed.WidgetRefresher

/**
 * Finishes a task from the home-screen widget (action FINISH_TASK, extras taskId and
 * rewardFactor, the share of the rewards a count task reached) and redraws the widgets.
 */
@Suppress("DEPRECATION")
class FinishTaskIntentService : IntentService("FinishTaskIntentService") {

    @Deprecated("IntentService")
    override fun onHandleIntent(intent: Intent?) {
        if (intent?.action != ACTION_FINISH_TASK) return
        ToDoServiceImpl.getInstance().finishTodoItem(intent.getLongExtra("taskId", 0L), intent.getFloatExtra("rewardFactor", 1f))
        WidgetRefresher.refresh(this)
    }

    companion object {
        const val ACTION_FINISH_TASK = "net.galmetec.lifeup.action.FINISH_TASK"
    }
}
