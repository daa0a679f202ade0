/*
 * Extension on AddToDoItemActivity that shows a two-item reminder hint dialog through
 * HintHelper.showOnce under the key keyReminderHint.
 */
package net.galmetec.lifeup.activities

import net.galmetec.lifeup.R
import net.galmetec.lifeup.view.dialog.CommonHintDialog
import unnamed.HintHelper

internal suspend fun AddToDoItemActivity.showReminderHintCoroutine() {
    HintHelper.showOnce("keyReminderHint") {
        // Both items use the alarm icon and differ only in detail text and button label.
        val mDialog = CommonHintDialog(
            this, this, listOf(
                CommonHintDialog.HintItem(R.drawable.ic_alarm_gray, R.string.reminder_detail, R.string.learn_more, true),
                CommonHintDialog.HintItem(R.drawable.ic_alarm_gray, R.string.reminder_detail_date, R.string.got_it, true)
            )
        )
        mDialog.show()
    }
}
