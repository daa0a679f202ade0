/*
 * Dialog callback that asks the adapter to rebind the row at the stored position; a null position
 * makes it do nothing.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import com.afollestad.materialdialogs.MaterialDialog as CustomDialog

internal class SwipeCancelItemNotifier(
  private val swipeCancelPos: Int?,
  private val fragment: ToDoFragment
) : (CustomDialog) -> Unit {
  override fun invoke(dialog: CustomDialog) {
    if (swipeCancelPos != null) {
      fragment.mAdapter.refreshNotifyItemChanged(swipeCancelPos)
    }
  }
}
