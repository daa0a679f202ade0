/*
 * Shows an attribute dialog for a task and then hands control back to the fragment's
 * showAttrDialog.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import net.galmetec.lifeup.models.TaskModel
import unnamed.AttrDialogFactory
import unnamed.ItemInfo
import com.afollestad.materialdialogs.callbacks.onDismiss

class ShowDialogAttrCoroutine(private val fragment: ToDoFragment, private val item: TaskModel, private val info: ItemInfo, private val position: Int?) {

    fun run() {
        // requireContext throws if the fragment is not attached.
        val context = fragment.requireContext()
        val dialogFactory = AttrDialogFactory(context)
        // A null multiplier defaults to 1.0; for example, a multiplier of 2 becomes 2.0f.
        val dialog = dialogFactory.createDialog(item, info.multiplier?.toFloat() ?: 1.0f)
        // When no dialog is created, the fragment continues at once instead of waiting for a
        // dismissal.
        if (dialog != null) {
            // Continue with the task once the attribute dialog is closed
            dialog.onDismiss {
                fragment.showAttrDialog(item, position, info = info)
            }
            fragment.dialogHost.show(dialog)
        } else {
            fragment.showAttrDialog(item, position, info = info)
        }
    }
}
