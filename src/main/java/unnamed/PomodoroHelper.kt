package unnamed

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import net.galmetec.lifeup.ui.mvvm.pomodoro.CountDownTimerService

/**
 * Drives the pomodoro countdown (CountDownTimerService) for the screen and the notification's
 * actions: start or resume a phase, pause it, complete (skip) it, or cancel back to work. The
 * phase (0 work, 1 short break, 2 long break) is kept by PomodoroPrefs.getCount.
 */
object PomodoroHelper {

    /**
     * Starts a phase of timePeriod ms, or resumes it with remaining ms left, and tells the open
     * screens that a timer started.
     */
    @JvmStatic
    fun startTimer(timePeriod: Long, remaining: Int = 0, context: Context) {
        val intent = Intent(context, CountDownTimerService::class.java)
            .putExtra("time_period", timePeriod)
            .putExtra("time_interval", TimeUtils.secondsToMillis(1))
            .putExtra("time_cur", remaining.toLong())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("net.galmetec.lifeup.start.action"))
    }

    @JvmStatic
    fun resumeTimer(timePeriod: Long, remaining: Int, context: Context) = startTimer(timePeriod, remaining, context)

    /** Stops the countdown; the screen keeps the remaining time to resume from. */
    @JvmStatic
    fun pauseTimer(context: Context, preferences: SharedPreferences, mode: Int) {
        context.stopService(Intent(context, CountDownTimerService::class.java))
    }

    /**
     * Ends the current phase now. A work phase that ran at least half its time counts as a half
     * tomato; after work comes the next break, after a break comes work.
     */
    @JvmStatic
    fun completePomodoro(context: Context, isSkip: Boolean, isPaused: Boolean = false) {
        if (!isPaused) {
            context.stopService(Intent(context, CountDownTimerService::class.java))
        }
        val preferences = AppPrefs.getPreferences()
        val next = if (PomodoroPrefs.getCount(preferences, context) == 0) {
            if (CountDownTimerService.stateHelper.checkAndResetSession()) {
                TomatoRepositoryImpl.getRepository().addTomatoRecord(
                    preferences.getLong("POMO_TASK_ID", 0L),
                    CountDownTimerService.stateHelper.startTime,
                    CountDownTimerService.stateHelper.endTime,
                    isSkip,
                    false
                )
            }
            PomodoroPrefs.incrementCount(preferences, context)
            PomodoroPrefs.getNextBreakType(preferences, context)
        } else {
            0
        }
        PomodoroPrefs.setCount(preferences, context, next)
        preferences.edit().putInt("lastPauseTime", 0).apply()
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("net.galmetec.lifeup.complete.action"))
    }

    /** Stops the countdown and goes back to the start of a work phase. */
    @JvmStatic
    fun cancelPomodoro(context: Context, preferences: SharedPreferences) {
        context.stopService(Intent(context, CountDownTimerService::class.java))
        CountDownTimerService.stateHelper.checkAndResetSession()
        PomodoroPrefs.setCount(preferences, context, 0)
        preferences.edit().putInt("lastPauseTime", 0).apply()
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("net.galmetec.lifeup.stop.action"))
    }
}
