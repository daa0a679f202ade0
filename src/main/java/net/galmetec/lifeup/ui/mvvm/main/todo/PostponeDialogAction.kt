/*
 * Dialog button action that reads the postpone radio button and finishes the task with that choice
 * as its finished flag.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import android.widget.RadioButton
import com.airbnb.lottie.LottieAnimationView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import com.afollestad.materialdialogs.MaterialDialog as CustomDialog
import unnamed.FinishTaskOptions
import com.afollestad.materialdialogs.customview.getCustomView

internal class PostponeDialogAction(
  private val showDialog: CustomDialog,
  private val fragment: ToDoFragment,
  private val view: LottieAnimationView,
  private val model: TaskModel,
  private val position: Int,
  private val info: FinishTaskOptions?
) : (CustomDialog) -> Unit {
  override fun invoke(dialogAnonymous: CustomDialog) {
    // Reads from the captured showDialog, not from the dialog passed to invoke.
    val isCheck = showDialog.getCustomView().findViewById<RadioButton>(R.id.rb_postpone).isChecked
    // When options were supplied, they are changed in place, so the caller's object also sees the
    // flag; otherwise a new one carries it.
    info?.isFinished = isCheck
    fragment.finishTask(view, model, position, info ?: FinishTaskOptions(isFinished = isCheck))
  }
}
