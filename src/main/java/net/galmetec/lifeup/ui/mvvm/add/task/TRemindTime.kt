/*
 * Nullable reminder settings: a no-remind flag, a Long time, and beforeStartTime and
 * beforeDeadline flags.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.annotation.Keep

@Keep
data class TRemindTime(
    val isNoRemind: Boolean?,
    val time: Long?,
    val beforeStartTime: Boolean?,
    val beforeDeadline: Boolean?
)
