/*
 * Nullable start-time settings: default and at-deadline flags plus a java.util.Date time.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.annotation.Keep
import java.util.Date

@Keep
data class TStartTime(
    val isDefaultStartTime: Boolean?,
    val isAtTheDeadline: Boolean?,
    val time: Date?
)
