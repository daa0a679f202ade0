/*
 * Runs OverdueSetupAction with the fragment's overdue helper; requireContext throws if the
 * fragment is detached.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import unnamed.OverdueSetupAction

internal class ShowOverdueSetupCoroutine(private val fragment: ToDoFragment) {
  suspend operator fun invoke() {
    OverdueSetupAction().run(
      fragment.overdueDialogHelper,
      fragment.requireContext(),
      fragment
    )
  }
}
