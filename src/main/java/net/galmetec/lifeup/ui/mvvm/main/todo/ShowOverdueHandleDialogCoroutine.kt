package net.galmetec.lifeup.ui.mvvm.main.todo

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import net.galmetec.lifeup.fragment.PunishmentDismissListener
import net.galmetec.lifeup.models.TaskModel
import unnamed.OverdueDialogBuilder

internal class ShowOverdueHandleDialogCoroutine(
  private val activity: FragmentActivity,
  private val overdueList: List<TaskModel>,
  private val fragment: ToDoFragment
) {
  suspend operator fun invoke() {
    OverdueDialogBuilder
      .create(
        activity,
        overdueList.toMutableList(),
        fragment.overdueDialogHelper,
        fragment.lifecycleScope
      )
      .apply {
        // Held on the fragment only while the dialog is open.
        fragment.bottomSheetDialog = this
        setOnDismissListener {
          fragment.bottomSheetDialog = null
          // On dismiss, every listed task is marked handled, then the list reloads (with the punishment hints once); setup waits
          // until the fragment is resumed.
          fragment.getViewModelOf().markAsHandledOverdue(overdueList.mapNotNull { it.id }.toTypedArray())
          PunishmentDismissListener(fragment, overdueList).onDismiss(it)
          fragment.lifecycleScope.launchWhenResumed { ShowOverdueSetupCoroutine(fragment).invoke() }
        }
      }.show()
  }
}
