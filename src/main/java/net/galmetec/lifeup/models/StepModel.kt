/*
 * A LitePal row per day with that day's step count, the last raw sensor total, a reward flag and
 * the day's date.
 */
package net.galmetec.lifeup.models

import java.util.Date
import org.litepal.crud.LitePalSupport

/**
 * 步数模型：每天一条
 */
class StepModel(
    var dailyStepCount: Long,
    /**
     * 计步传感器上一次的读数
     */
    var totalStepCount: Long,
    var isGotReward: Boolean,
    var date: Date?
) : LitePalSupport() {
    var id: Long? = null
    var isUserInput: Boolean = false
}
