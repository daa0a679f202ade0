/*
 * All-nullable repeat-end settings: mode, behavior, target times, end-date millis, inclusive flag.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.annotation.Keep

@Keep
data class RepeatEndTemplate(
    val mode: Int?,
    val behavior: Int?,
    val targetTimes: Int?,
    val endDateMillis: Long?,
    val inclusive: Boolean?
)
