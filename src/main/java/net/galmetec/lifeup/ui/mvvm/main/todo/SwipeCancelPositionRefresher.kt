/*
 * Dialog callback that rebinds the adapter row at the stored swipe position; with a null position
 * it leaves the list untouched.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import com.afollestad.materialdialogs.MaterialDialog as CustomDialog

internal class SwipeCancelPositionRefresher(
  private val swipeCancelPos: Int?,
  private val fragment: ToDoFragment
) : (CustomDialog) -> Unit {
  override fun invoke(showDialog: CustomDialog) {
    if (swipeCancelPos != null) {
      fragment.mAdapter.refreshNotifyItemChanged(swipeCancelPos)
    }
  }
}
