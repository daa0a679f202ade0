/*
 * Builds notification actions for a pomodoro timer and registers its notification channel.
 * buildAction maps types 0, 1 and 2 to an action with the app icon and a label from a string
 * resource. Each action's PendingIntent broadcasts to StartTimerActionReceiver with an "action"
 * extra of "start", "short" or "long", and any other type yields null. The static buildAction
 * reaches the instance method createPendingIntent through INSTANCE.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import net.galmetec.lifeup.ui.mvvm.pomodoro.receiver.StartTimerActionReceiver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import net.galmetec.lifeup.R;

public final class PomodoroNotifications {
   @NotNull
   public static final PomodoroNotifications INSTANCE = new PomodoroNotifications();

   @Nullable
   public static final NotificationCompat.Action buildAction(int type, @NotNull Context context) {
      NotificationCompat.Action action;
      if (type != 0) {
         if (type != 1) {
            if (type != 2) {
               action = null;
            } else {
               action = new NotificationCompat.Action(context.getApplicationInfo().icon,
                  context.getString(2131887824), INSTANCE.createPendingIntent(2, "long",
                     context));
            }
         } else {
            action = new NotificationCompat.Action(context.getApplicationInfo().icon,
               context.getString(2131887826), INSTANCE.createPendingIntent(1, "short",
                  context));
         }
      } else {
         action = new NotificationCompat.Action(context.getApplicationInfo().icon,
            context.getString(2131887827), INSTANCE.createPendingIntent(0,
               "start", context));
      }

      return action;
   }

   public final void createNotificationChannel(@NotNull Context context) {
      // NotificationChannel exists only from API 26, so older versions skip channel creation.
      if (Build.VERSION.SDK_INT >= 26) {
         NotificationChannel channel = new NotificationChannel("net.galmetec.lifeup.Pomodoro",
            context.getResources().getString(R.string.app_name), 4);
         // The system service can be null, in which case no channel is registered.
         NotificationManager service = context.getSystemService(NotificationManager.class);
         if (service != null) {
            service.createNotificationChannel(channel);
         }

      }
   }

   public final PendingIntent createPendingIntent(int requestCode, String actionValue, Context context) {
      Intent intent = (new Intent(context, StartTimerActionReceiver.class)).putExtra("action", actionValue);
      // The request code differs per action because PendingIntent matching ignores extras. With
      // one shared code, the three actions could resolve to a single PendingIntent and share one
      // "action" value.
      PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, intent, 1073741824);
      return broadcast;
   }
}
