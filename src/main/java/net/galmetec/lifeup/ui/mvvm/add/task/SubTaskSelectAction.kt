/*
 * Dialog callback that writes the captured subtask back into the activity at its list position,
 * then closes its bottom sheet.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import com.google.android.material.bottomsheet.BottomSheetDialog
import net.galmetec.lifeup.models.SubTaskModel
import com.afollestad.materialdialogs.MaterialDialog

internal class SubTaskSelectAction(
    private val bottomSheetDialog: BottomSheetDialog,
    private val subTaskModel: SubTaskModel,
    private val activity: AddToDoItemActivity,
    private val position: Int
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        activity.updateSubTaskAt(subTaskModel, position)
        // The sheet closes only after updateSubTaskAt returns normally.
        bottomSheetDialog.dismiss()
    }
}
