/*
 * Usage totals in LitePal: days used, current and longest streaks, and the dates of last use and
 * last reward.
 */
package net.galmetec.lifeup.models

import java.util.Date
import org.litepal.crud.LitePalSupport

/**
 * 使用天数记录
 */
class RecordModel : LitePalSupport() {
    var id: Long? = null
    var usingDays: Int = 0
    var currentUsingDayStreak: Int = 0
    var longestUsingDayStreak: Int = 0
    var lastUsingDate: Date? = null
    var lastGotUsingRewardDate: Date? = null
}
