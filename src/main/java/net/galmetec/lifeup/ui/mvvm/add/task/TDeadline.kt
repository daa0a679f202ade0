/*
 * Nullable deadline settings; when not passed, isIgnoreTime defaults to true and
 * previousExpiredTime to false.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.annotation.Keep

@Keep
data class TDeadline(
    val isNoDeadline: Boolean?,
    val date: Long?,
    val isIgnoreTime: Boolean? = true,
    val previousExpiredTime: Boolean? = false
)
