package unnamed

import android.content.SharedPreferences

/**
 * The tomato counters and the count-up (positive) focus timer's state, kept in the app's
 * preferences so that they outlive the screen and the service: whether the count-up mode is on,
 * whether it is counting, the time counted so far, when the count started and when it last
 * ticked; the tomatoes earned and used, the experience a tomato gives, the skills that eaten
 * tomatoes train and the custom vibration pattern. Writes between beginBulkEdit and
 * commitBulkEdit are stored together, or dropped by cancelBulkEdit.
 */
object TomatoStats {
    private const val KEY_RUNNING = "tomatoStatsRunning"
    private const val KEY_COUNTING = "tomatoStatsCounting"
    private const val KEY_ELAPSED = "tomatoStatsElapsed"
    private const val KEY_START_TIME = "tomatoStatsStartTime"
    private const val KEY_LAST_TICK_TIME = "tomatoStatsLastTickTime"
    // The tomato service reads these three counters under the same keys.
    private const val KEY_TOTAL_EARNED = "TOMATO_TOTAL_EARNED"
    private const val KEY_NOT_HALF_EARNED = "TOMATO_TOTAL_EARNED_NOT_HALF"
    private const val KEY_TOTAL_USED = "TOMATO_TOTAL_USED"
    private const val KEY_EXP_PER_TOMATO = "POMO_TOMATO_EXP"
    private const val KEY_SKILL_IDS = "POMO_SKILL_IDS"
    private const val KEY_VIBRATE_PATTERN = "POMO_VIBRATE_PATTERN"

    @JvmField
    val instance = this

    private var bulkEditor: SharedPreferences.Editor? = null
    private var bulkCommitNow = false

    private fun prefs(): SharedPreferences = Prefs.get()

    @Synchronized
    private fun write(change: (SharedPreferences.Editor) -> kotlin.Unit) {
        val editor = bulkEditor ?: prefs().edit()
        change(editor)
        if (editor !== bulkEditor) {
            editor.apply()
        }
    }

    /** Starts a group of writes; commitNow stores the group synchronously when it is committed. */
    @JvmStatic
    @Synchronized
    fun beginBulkEdit(commitNow: Boolean) {
        bulkEditor = prefs().edit()
        bulkCommitNow = commitNow
    }

    @JvmStatic
    @Synchronized
    fun commitBulkEdit() {
        val editor = bulkEditor ?: return
        if (bulkCommitNow) editor.commit() else editor.apply()
        bulkEditor = null
    }

    @JvmStatic
    @Synchronized
    fun cancelBulkEdit() {
        bulkEditor = null
    }

    /** Off: the writes that follow are held until commitReset stores them or abortReset drops them. */
    @JvmStatic
    fun setTracking(tracking: Boolean) {
        if (tracking) commitBulkEdit() else beginBulkEdit(true)
    }

    @JvmStatic
    fun commitReset() = commitBulkEdit()

    @JvmStatic
    fun abortReset() = cancelBulkEdit()

    /** Whether the screen is in count-up mode. */
    @JvmStatic
    fun isRunning(): Boolean = prefs().getBoolean(KEY_RUNNING, false)

    @JvmStatic
    fun setRunning(running: Boolean) = write { it.putBoolean(KEY_RUNNING, running) }

    /** Whether the count-up service is counting (false while paused or stopped). */
    @JvmStatic
    fun isCounting(): Boolean = prefs().getBoolean(KEY_COUNTING, false)

    @JvmStatic
    fun setCounting(counting: Boolean) = write { it.putBoolean(KEY_COUNTING, counting) }

    /** Milliseconds counted so far. */
    @JvmStatic
    fun getElapsed(): Long = prefs().getLong(KEY_ELAPSED, 0L)

    @JvmStatic
    fun setElapsed(elapsed: Long) = write { it.putLong(KEY_ELAPSED, elapsed) }

    /** When the count started (0 when none has started since the last reset). */
    @JvmStatic
    fun getStartTime(): Long = prefs().getLong(KEY_START_TIME, 0L)

    @JvmStatic
    fun setStartTime(startTime: Long) = write { it.putLong(KEY_START_TIME, startTime) }

    /** When the service last added a second. */
    @JvmStatic
    fun getLastTickTime(): Long = prefs().getLong(KEY_LAST_TICK_TIME, 0L)

    @JvmStatic
    fun setLastTickTime(lastTickTime: Long) = write { it.putLong(KEY_LAST_TICK_TIME, lastTickTime) }

    /** Whole tomatoes earned. */
    @JvmStatic
    fun getTotalEarned(): Int = prefs().getInt(KEY_TOTAL_EARNED, 0)

    @JvmStatic
    fun setTotalEarned(count: Int) = write { it.putInt(KEY_TOTAL_EARNED, count) }

    /** The half-tomato counter. */
    @JvmStatic
    fun setNotHalfEarned(count: Int) = write { it.putInt(KEY_NOT_HALF_EARNED, count) }

    /** Tomatoes eaten or sold. */
    @JvmStatic
    fun setTotalUsed(count: Int) = write { it.putInt(KEY_TOTAL_USED, count) }

    /** Experience that one eaten tomato gives. */
    @JvmStatic
    fun getExpPerTomato(): Int = prefs().getInt(KEY_EXP_PER_TOMATO, 10)

    /** The skills that eaten tomatoes train, null when none is chosen. */
    @JvmStatic
    fun getCachedSkillIds(): LongArray? =
        prefs().getStringSet(KEY_SKILL_IDS, null)?.mapNotNull { it.toLongOrNull() }?.toLongArray()

    @JvmStatic
    fun removeIds(ids: LongArray) {
        val kept = prefs().getStringSet(KEY_SKILL_IDS, null) ?: return
        write { it.putStringSet(KEY_SKILL_IDS, kept - ids.map { id -> id.toString() }.toSet()) }
    }

    /** Off and on times in milliseconds, the form Vibrator takes; null when none is saved. */
    @JvmStatic
    fun getVibratePattern(): LongArray? =
        prefs().getString(KEY_VIBRATE_PATTERN, null)?.split(',')?.mapNotNull { it.trim().toLongOrNull() }
            ?.toLongArray()?.takeIf { it.isNotEmpty() }

    @JvmStatic
    fun getCustomVibratePattern(): LongArray? = getVibratePattern()

    @JvmStatic
    fun setVibratePattern(pattern: LongArray) = write { it.putString(KEY_VIBRATE_PATTERN, pattern.joinToString(",")) }
}
