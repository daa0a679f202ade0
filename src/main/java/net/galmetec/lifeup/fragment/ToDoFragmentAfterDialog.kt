package net.galmetec.lifeup.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.vo.ActivityVO
import unnamed.LogUtil
import unnamed.MainThreadPoster as MainHandler
import unnamed.ToastUtil
import unnamed.it1

 /**
  * Finishes the task through the view model, then reports the outcome on the main thread. A thrown
  * error is shown by the main activity and counts as not finished. On success, a toast, a rebuilt
  * outcome dialog and the activity's task-finished callback are posted to the main handler. Either
  * way, the holiday music animation is then stopped, and any error from that is logged and passed
  * on.
  */
 internal suspend fun ToDoFragment.afterDialog(item: TaskModel) {
    val success = kotlin.runCatching {
        mViewModel.finishTask(item, ActivityVO())
    }.onFailure {
        (activity as? MainActivity)?.showError(it)
    }.getOrDefault(false)

    withContext(Dispatchers.Main) {
        if (success == true) {
            MainHandler.handler.post {
                context?.let {
                    ToastUtil.showToast(getString(R.string.to_do_team_task_finish_success), it)
                }
                recreateOutcomeDialog()
                (activity as? MainActivity)?.onTaskFinished()
            }
        }

        try {
            stopMusicAnimForHolidayCategory()
        } catch (e: Exception) {
            LogUtil.d(e)
            it1.a().c(e)
        }
    }
}
