/*
 * When the coin sheet closes for any reason, writes the reward field's number back to the
 * sub-task.
 */
package net.galmetec.lifeup.activities

import android.content.DialogInterface
import android.widget.EditText
import net.galmetec.lifeup.models.SubTaskModel

class RewardCoinSaveOnDismissListener(
    private val task: SubTaskModel,
    private val et: EditText?
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        // Blank or non-numeric text, or a missing field, stores null rather than 0.
        task.rewardCoin = et?.text?.toString()?.toLongOrNull()
    }
}
