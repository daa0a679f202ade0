/*
 * Builds and shows the dialog where a repeat task's finish count is typed. The fragment inflates
 * the view from the count model. A label updater and text watcher keep the force-complete label in
 * step with the typed number. The confirm action saves the count and may finish the task, reading
 * this object's fields.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.widget.EditText

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.checkbox.MaterialCheckBox

import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskCountExtraModel
import net.galmetec.lifeup.models.TaskModel

import unnamed.show

/**
 * 输入重复任务完成次数的对话框
 */
class ShowFinishTimesDialog(
    val fragment: ToDoFragment,
    val mView: LottieAnimationView?,
    val isEverShowDialog: Boolean,
    val item: TaskModel,
    val position: Int,
    val taskCountExtraModel: TaskCountExtraModel
) {
    fun show() {
        val inflate = fragment.inflateFinishTimesView(taskCountExtraModel)
        // If the fragment is detached nothing is shown, though the view is already inflated.
        val activity = fragment.activity ?: return
        MaterialDialog(activity)
            .title(R.string.input_complete_times)
            .customView(view = inflate)
            .apply {
                val customView = getCustomView()
                // The force-complete checkbox is made visible only for team tasks.
                if (item.isTeamTask) {
                    customView.findViewById<MaterialCheckBox>(R.id.cb_force_complete)
                        .show()
                }
                val forceCompleteLabelUpdater =
                    ForceCompleteLabelUpdater(customView, this@ShowFinishTimesDialog, inflate)
                customView.findViewById<EditText>(R.id.et_current_times)
                    .addTextChangedListener(TimesTextWatcher(forceCompleteLabelUpdater))
                // Sets the label once now, since the watcher runs only after an edit.
                forceCompleteLabelUpdater.update()
            }
            .apply {
                positiveButton(
                    R.string.done,
                    click = FinishTimesConfirmAction(this, this@ShowFinishTimesDialog, inflate)
                )
            }
            .negativeButton(
                R.string.cancel
            )
            .let {
                fragment.getDialogManager().show(it)
            }
    }

}
