/*
 * When the punishment dialog closes, refreshes the fragment's task list. Then, once the fragment
 * is resumed, it runs a two-item hint dialog through HintManager.runOnce under the key
 * "keyPunishmentHint".
 */
package net.galmetec.lifeup.fragment

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import net.galmetec.lifeup.ui.mvvm.main.todo.ToDoFragment
import net.galmetec.lifeup.view.dialog.CommonHintDialog
import unnamed.HintManager

class PunishmentDismissListener(private val fragment: ToDoFragment, list: List<*>) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        fragment.refreshTaskList()

        // launchWhenResumed suspends the block until the fragment is at least resumed, so the
        // dialog isn't built while the fragment is paused. Being in lifecycleScope, the block is
        // cancelled if the fragment is destroyed first.
        fragment.lifecycleScope.launchWhenResumed {
            HintManager.runOnce("keyPunishmentHint") {
                // Each HintItem takes three resource ids and a flag, and both items here pass
                // false.
                CommonHintDialog(
                    fragment.requireContext(), fragment, listOf(
                        CommonHintDialog.HintItem(
                            2131231022,
                            2131886937,
                            2131886940,
                            false,
                        ),
                        CommonHintDialog.HintItem(
                            2131230981,
                            2131886938,
                            2131886939,
                            false,
                        ),
                    )
                ).show()
            }
        }
    }

}
