/*
 * Keeps the new-task defaults in the shared preferences from AppPrefs, with one key per value, and
 * reads them back together as a DefaultTaskState. A single instance is created lazily on first
 * use. Each setter writes its key with apply(), so the disk write runs in the background while
 * later reads in this process already see the new value.
 */
package unnamed

import android.content.SharedPreferences

/** Keeps the task defaults in the app's preferences. */
class DefaultSettingsRepositoryImpl private constructor() : DefaultRepository {
    companion object {
        private val service by lazy { DefaultSettingsRepositoryImpl() }

        @JvmStatic
        fun getInstance(): DefaultSettingsRepositoryImpl = service
    }

    /**
     * Fetched through AppPrefs.get() on every access, so this object keeps no preferences
     * reference of its own.
     */
    private val prefs: SharedPreferences
        get() = AppPrefs.get()

    override fun getDefaultTaskState(): DefaultTaskState = prefs.run {
        // Missing keys fall back to urgency and difficulty 1, no coins, auto-calculation off,
        // deadline type 0 (no deadline) at 23:59, and repeat frequency 0; the argument order must
        // match DefaultTaskState's constructor.
        DefaultTaskState(
            getInt("defaultTaskUrgency", 1),
            getInt("defaultTaskDifficulty", 1),
            getLong("defaultTaskCoin", 0L),
            getLong("defaultTaskCoinRange", 0L),
            // the add-task screen calculates the coins itself when this is on
            getBoolean("isEnableAutoCalculateCoin", false),
            getLong("defaultTaskCoinSubTask", 0L),
            getInt("defaultTaskDeadlineType", 0),
            DeadlineTime(getInt("defaultTaskDeadlineHour", 23), getInt("defaultTaskDeadlineMinute", 59)),
            getInt("defaultTaskRepeatFrequency", 0)
        )
    }

    override fun setUrgency(level: Int) = prefs.edit().putInt("defaultTaskUrgency", level).apply()

    override fun setDifficulty(level: Int) = prefs.edit().putInt("defaultTaskDifficulty", level).apply()

    override fun setCoin(coin: Long) = prefs.edit().putLong("defaultTaskCoin", coin).apply()

    override fun setCoinRange(coinRange: Long) = prefs.edit().putLong("defaultTaskCoinRange", coinRange).apply()

    override fun setCoinSubTask(coin: Long) = prefs.edit().putLong("defaultTaskCoinSubTask", coin).apply()

    override fun setDeadlineType(type: Int) = prefs.edit().putInt("defaultTaskDeadlineType", type).apply()

    /**
     * Hour and minute go into one edit, so they are stored together.
     */
    override fun setDeadlineTime(hour: Int, minute: Int) =
        prefs.edit().putInt("defaultTaskDeadlineHour", hour).putInt("defaultTaskDeadlineMinute", minute).apply()

    override fun setRepeatFrequency(frequency: Int) =
        prefs.edit().putInt("defaultTaskRepeatFrequency", frequency).apply()
}
