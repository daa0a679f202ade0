/*
 * Keeps one ongoing, low-importance notification under a fixed id; tapping it opens
 * TransitActivity in a new task. The companion's show builds and posts that notification, creating
 * its channel first on Android 8 and later. onStartCommand calls show on every start and returns
 * START_STICKY, so a restart after the system kills the service posts the notification again.
 * Every post uses the same NOTIFICATION_ID, so showing again replaces the notification instead of
 * adding one, and cancel removes it by that id.
 */
package net.galmetec.lifeup.datasource.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import net.galmetec.lifeup.R
import net.galmetec.lifeup.activities.TransitActivity

/**
 * The lasting "quick add task" notification: tapping it opens the add-task screen (through
 * TransitActivity). start/stop run the service that keeps it (stop removes it too); show/cancel post or
 * remove it alone.
 */
class QuickAddNotificactionService : Service() {

    /**
     * Binding is not offered; the service is only started and stopped.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        show(this)
        return START_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "net.galmetec.lifeup.QuickAdd"
        private const val NOTIFICATION_ID = 20001

        fun start(context: Context) {
            context.startService(Intent(context, QuickAddNotificactionService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, QuickAddNotificactionService::class.java))
            // stopService alone does not remove a notification posted through
            // NotificationManagerCompat, so it is cancelled by id here.
            cancel(context)
        }

        fun show(context: Context) {
            // Channels exist only from API 26. Creating a channel with an existing id updates its
            // name, so calling this on every show is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_quick_add_title), NotificationManager.IMPORTANCE_LOW)
                )
            }
            val open = PendingIntent.getActivity(
                context, 0, Intent(context, TransitActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_notifaction)
                .setContentTitle(context.getString(R.string.notification_quick_add_title))
                .setContentText(context.getString(R.string.notification_quick_add_desc))
                .setContentIntent(open)
                .setOngoing(true)
                .build()
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
        }

        fun cancel(context: Context) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        }
    }
}
