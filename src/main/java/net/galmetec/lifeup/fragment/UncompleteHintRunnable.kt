/*
 * When run, waits until the fragment is resumed. It then shows a two-item hint dialog through
 * HintHelper.showHint under the key "keyUncompleteTaskHint".
 */
package net.galmetec.lifeup.fragment

import androidx.lifecycle.lifecycleScope
import net.galmetec.lifeup.view.dialog.CommonHintDialog
import unnamed.HintHelper

class UncompleteHintRunnable(private val fragment: ToDoFragment) : Runnable {
    override fun run() {
        // The coroutine lives in the fragment's lifecycleScope. It is held back while the fragment
        // isn't resumed and cancelled if the fragment is destroyed.
        fragment.lifecycleScope.launchWhenResumed {
            HintHelper.showHint("keyUncompleteTaskHint") {
                // Unlike the punishment hint, the second item passes true, and the dialog is
                // opened with showHints rather than show.
                CommonHintDialog(
                    fragment.requireContext(), fragment, listOf(
                        CommonHintDialog.HintItem(
                            2131231118,
                            2131886946,
                            2131886947,
                            false
                        ),
                        CommonHintDialog.HintItem(
                            2131231016,
                            2131886921,
                            2131886920,
                            true
                        )
                    )
                ).showHints()
            }

        }

    }
}
