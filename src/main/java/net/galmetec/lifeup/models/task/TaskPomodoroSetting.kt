/*
 * Mutable per-task Pomodoro settings: an enabled flag, off by default, plus optional break and
 * work lengths in minutes and a long-break interval, all null by default.
 */
package net.galmetec.lifeup.models.task

import androidx.annotation.Keep

@Keep
data class TaskPomodoroSetting(
    var enabled: Boolean = false,
    var workDurationMinutes: Int? = null,
    var shortBreakMinutes: Int? = null,
    var longBreakMinutes: Int? = null,
    var longBreakInterval: Int? = null,
)
