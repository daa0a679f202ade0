/*
 * Describes a task's kind and counting settings as nullable fields; the last two default to null,
 * so callers may omit them.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import androidx.annotation.Keep

@Keep
data class TTaskType(
    val normal: Boolean?,
    val penalty: Boolean?,
    val targetTimes: Int?,
    val isAffectShopReward: Boolean?,
    val autoCountIncreaseEnabled: Boolean?,
    val autoCountIncreaseStep: Int?,
    val timed: Boolean? = null,
    val expectedFocusMinutes: Int? = null
)
