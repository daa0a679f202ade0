/*
 * Dialog action that removes the sub-task at the given position through the activity's static
 * removeSubTask. It then closes the bottom sheet if one was given; with a null sheet, only the
 * removal happens.
 */
package net.galmetec.lifeup.ui.deprecated

import com.google.android.material.bottomsheet.BottomSheetDialog
import net.galmetec.lifeup.models.SubTaskModel
import com.afollestad.materialdialogs.MaterialDialog

class RemoveSubTaskAction (private val bottomSheetDialog: BottomSheetDialog?,
                           private val subTaskModel: SubTaskModel,
                           private val activity: AddToDoItemActivity,
                           private val position: Int) : (MaterialDialog) -> Unit{
    override fun invoke(p1: MaterialDialog) {
        AddToDoItemActivity.removeSubTask(subTaskModel, activity, position)
        bottomSheetDialog?.dismiss()
    }
}
