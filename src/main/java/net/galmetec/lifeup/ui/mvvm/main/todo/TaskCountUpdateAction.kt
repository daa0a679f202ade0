/*
 * Handles a counter update for a task row: it rewrites the row's counter text, and on success
 * finishes the task with progress equal to current over target times. Started and not-started
 * tasks take different fragment finish paths.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskCountExtraModel
import net.galmetec.lifeup.models.TaskModel
import unnamed.FinishTaskOptions
import unnamed.findViewByPosition
import unnamed.AppLogger.logException

internal class TaskCountUpdateAction(
  private val fragment: ToDoFragment,
  private val position: Int,
  private val taskCountExtraModel: TaskCountExtraModel,
  private val item: TaskModel,
  private val view: LottieAnimationView
) : (Boolean, Int, Int) -> Unit {
  override fun invoke(isSuccess: Boolean, currentTimes: Int, targetTimes: Int) {
    // The text comes from taskCountExtraModel, not from the currentTimes and targetTimes
    // arguments; lookup failures are only logged.
    try {
      (fragment.mAdapter.findViewByPosition(position, R.id.txt_counted_times) as? TextView)?.text =
        "${taskCountExtraModel.currentTimes}/${taskCountExtraModel.targetTimes}"
    } catch (e: Exception) {
      logException(e)
    }
    if (isSuccess) {
      // Target is clamped to at least 1 to avoid dividing by zero; e.g. 3 of 5 gives 0.6, and 2 of
      // 0 gives 2.0.
      val currentFloat = (taskCountExtraModel.currentTimes.toFloat()
        .div(other = (taskCountExtraModel.targetTimes.coerceAtLeast(1))))
      if (item.isStarted)
        fragment.finishTask(
          view,
          item,
          position,
          FinishTaskOptions(isFinished = true, countTaskProgress = currentFloat)
        )
      else
        fragment.finishNotStartedTask(
          view,
          item,
          position,
          FinishTaskOptions(isFinished = true, countTaskProgress = currentFloat)
        )
    }
  }
}
