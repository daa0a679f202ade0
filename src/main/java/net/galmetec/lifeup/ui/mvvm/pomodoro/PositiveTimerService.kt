/*
 * Runs a count-up timer as a foreground service with an ongoing notification. startTimer stops any
 * running instance and starts a new one carrying a task id. onStartCommand looks up that task for
 * the notification title, marks TomatoStats as counting and calls startForeground. It then
 * launches a loop that adds one second to the stored elapsed time each second, broadcasts the
 * total and rewrites the notification text. The loop's Job is kept in the companion and shared
 * across service instances, so a new loop cancels the old one and onDestroy cancels it.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import unnamed.AppLogger
import unnamed.IoDispatcher as AppScope
import unnamed.ToDoServiceImpl
import unnamed.TimeUtils
import unnamed.TomatoStats

class PositiveTimerService : Service() {

    private val broadcastManager: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(this) }
    val taskRepository: ToDoServiceImpl = ToDoServiceImpl.getInstance()

    override fun onBind(intent: Intent): IBinder? {
        // Return the communication channel to the service.
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onDestroy() {
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.cancel(500000)
        serviceJob?.cancel()
    }

    companion object {
        private var serviceJob: Job? = null

        fun startTimer(context: Context, shopItemId: Long) {
            // Stopping first destroys any running instance before the new one starts, and that
            // instance's onDestroy cancels the tick loop.
            context.stopService(Intent(context, PositiveTimerService::class.java))
            NotificationManagerCompat.from(context).cancel(500_000)

            val intent = Intent(context, PositiveTimerService::class.java).also {
                it.putExtra("SHOP_ITEM_ID", shopItemId)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O, a service started this way must call startForeground soon after
                // it starts, which onStartCommand does with notification id 500000.
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun stopTimer(context: Context) {
            TomatoStats.setCounting(false)
            context.stopService(Intent(context, PositiveTimerService::class.java))
        }
    }

    private fun getPendingIntent(context: Context): PendingIntent {
        val startIntent = Intent(context, PomodoroMainActivity::class.java)
        return PendingIntent.getActivity(
            context,
            0,
            startIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A missing extra reads as 0, and when no task is found the notification falls back to the
        // generic title.
        val shopItemId = intent.getLongExtra("SHOP_ITEM_ID", 0L)
        val task = taskRepository.getTaskById(shopItemId)

        TomatoStats.setCounting(true)

        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(this, "net.galmetec.lifeup.Pomodoro")
        } else {
            @Suppress("DEPRECATION")
            NotificationCompat.Builder(this)
        }.apply {
            setSmallIcon(R.drawable.ic_launcher_notifaction)
            setContentTitle(if (task == null) getString(R.string.positive_timer_notification_title) else getString(R.string.positive_timer_notification_title_with_task, task.content))
            setContentIntent(getPendingIntent(this@PositiveTimerService))
            setOngoing(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setOnlyAlertOnce(true)
            }
            setColor(ContextCompat.getColor(this@PositiveTimerService, R.color.colorPrimary))
        }
        val notification = builder.build()
        NotificationManagerCompat.from(this).cancel(500000)
        startForeground(500000, notification)

        AppScope.launch {
            // Cancel and wait for a loop left by an earlier start before recording this coroutine
            // as the current one, so the earlier loop stops adding to the elapsed time before this
            // one begins.
            if (serviceJob?.isActive == true) {
                serviceJob?.cancelAndJoin()
            }
            serviceJob = coroutineContext.job

            flow {
                while (this@launch.isActive) {
                    // Store the elapsed time and the tick time in one edit, discarding it on failure
                    TomatoStats.beginBulkEdit(false)
                    try {
                        // Each tick adds a fixed second to the stored total instead of measuring
                        // wall time, and the first tick runs before any delay, so the total goes
                        // up by one second as soon as the loop starts.
                        TomatoStats.setElapsed(TomatoStats.getElapsed() + TimeUtils.secondsToMillis(1))
                        TomatoStats.setLastTickTime(System.currentTimeMillis())
                        TomatoStats.commitBulkEdit()
                    } catch (e: Throwable) {
                        TomatoStats.cancelBulkEdit()
                        throw e
                    }
                    emit(TomatoStats.getElapsed())
                    delay(TimeUtils.secondsToMillis(1))
                }
            }.collect { lastTime ->
                broadcastManager.sendBroadcast(Intent("net.galmetec.lifeup.positive.timer").apply{
                    putExtra("lastTime",lastTime)
                })
                // Minutes are not wrapped at the hour. If minutesToMillis(1) is 60000 and
                // secondsToMillis(1) is 1000, then 125000 ms shows as 02:05 and 3720000 ms shows
                // as 62:00.
                builder.setContentText("%02d:%02d".format(lastTime / TimeUtils.minutesToMillis(1), lastTime / TimeUtils.secondsToMillis(1)%60))

                AppLogger.i("PositiveTimerService", "count down timer onTick: ${Thread.currentThread().id}")
                NotificationManagerCompat.from(this@PositiveTimerService).notify(500000, builder.build())
            }

        }
        // If the process is killed, the system restarts the service and redelivers the same
        // intent, so the loop picks up from the elapsed time already stored.
        return START_REDELIVER_INTENT
    }

}
