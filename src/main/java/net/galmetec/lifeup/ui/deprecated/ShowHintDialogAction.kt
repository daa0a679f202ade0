/*
 * Builds two hint items from resource ids and shows them in a CommonHintDialog. The activity is
 * passed as both of the dialog's first two arguments.
 */
package net.galmetec.lifeup.ui.deprecated

import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity
import net.galmetec.lifeup.view.dialog.CommonHintDialog

class ShowHintDialogAction(private val activity: AddToDoItemActivity) : () -> Unit{
    override fun invoke() {
        val hintList = listOf(
            CommonHintDialog.HintItem(2131230947, 2131887121, 2131887582, true),
            CommonHintDialog.HintItem(2131230947, 2131887106, 2131887107, true),
        )
        val hintDialog = CommonHintDialog(activity, activity, hintList)
        hintDialog.show()
    }
}
