/*
 * Confirms the postpone dialog by reading whether the postpone option is chosen and finishing the
 * task through the fragment with that choice.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.widget.RadioButton

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.airbnb.lottie.LottieAnimationView

import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel

import unnamed.FinishInfo

class PostponeDialogCallback(
    private val dialog: MaterialDialog,
    private val fragment: ToDoFragment,
    private val view: LottieAnimationView?,
    private val isEverShowDialog: Boolean,
    private val item: TaskModel,
    private val position: Int,
    private val info: FinishInfo?
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        val checked = dialog.getCustomView().findViewById<RadioButton>(R.id.rb_postpone).isChecked
        // An existing finish info is changed in place and passed on; without one, a new FinishInfo
        // is built from the checked state alone.
        info?.changeToPostpone = checked
        fragment.finishTask(view, isEverShowDialog, item, position, info ?: FinishInfo(checked))
    }
}
