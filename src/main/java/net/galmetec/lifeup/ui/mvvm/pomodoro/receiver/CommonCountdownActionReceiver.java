/*
 * Handles taps on the countdown timer notification buttons. Each broadcast carries an action and a
 * shop item id. pause_but_keep posts an ongoing notification whose resume and close buttons are
 * built by getPendingIntent and route back here. resume restarts the countdown service and removes
 * that notification, close only removes it, and end resets the item's timestamp to 0. After the
 * switch, every action except resume ends the countdown service, including a missing or unknown
 * action.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.models.ShopItemModel;
import net.galmetec.lifeup.ui.mvvm.pomodoro.CommonCountDownTimerService;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import unnamed.AppLogger;
import unnamed.ShopServiceImpl;
import unnamed.ShopService;

public final class CommonCountdownActionReceiver extends BroadcastReceiver {
    @NotNull
    public final ShopService repository = ShopServiceImpl.Companion.getInstance();

    /**
     * Builds a broadcast back to this receiver carrying the action and the item id. Matching
     * PendingIntents ignores extras, and FLAG_UPDATE_CURRENT overwrites them. Each action
     * therefore needs its own request code (3 for resume, 4 for close), and each item its own
     * intent action, or one button would fire another's action or item.
     */
    @NotNull
    public final PendingIntent getPendingIntent(int requestCode, String action, long itemId, Context context) {
        AppLogger.info("CommonCountdownActionReceiver", "getPendingIntent " + action + " [itemId] " + itemId);
        // Example: action resume and item 42 give the intent action "resume:42" under request code
        // 3, which is distinct from "close:42" under code 4 and from "resume:43".
        Intent startIntent = (new Intent(context, CommonCountdownActionReceiver.class)).setAction(action + ":" + itemId).putExtra("action", action).putExtra("itemId", itemId);
        Intrinsics.checkNotNullExpressionValue(startIntent, "Intent(context, CommonCountdownActionReceiver::class.java)\n            .putExtra(PomoConstants.INTENT_NAME_ACTION, INTENT_VALUE)\n            .putExtra(\"itemId\", itemId)");
        PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intrinsics.checkNotNullExpressionValue(broadcast, "getBroadcast(\n            context,\n            requestCode,\n            startIntent,\n            PendingIntent.FLAG_UPDATE_CURRENT\n        )");
        return broadcast;
    }

    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getStringExtra("action");
        // A missing itemId extra yields -1, so the check below drops it along with 0 and negative
        // ids; in that case the service is not ended either.
        long itemId = intent.getLongExtra("itemId", -1L);
        if (itemId <= 0L){
            return;
        }

        AppLogger.info("CommonCountdownActionReceiver", "onReceive() " + action + " [itemId] " + itemId);
        // Each item's notification id is offset by 300000
        NotificationManagerCompat notificationManager;
        if (action != null) {
            switch(action) {
                case "pause_but_keep":
                    this.repository.getLastUsedTime(itemId);
                    // getShopItemById may return null here, and the title below then gets an empty
                    // item name after the dash.
                    ShopItemModel item = this.repository.getShopItemById(itemId);

                    int sdkInt = Build.VERSION.SDK_INT;
                    // API 26 and later require a channel id on the builder; older versions use the
                    // constructor without a channel.
                    Notification.Builder builder = sdkInt >= 26? new Notification.Builder(context, "net.galmetec.lifeup.Pomodoro"):new Notification.Builder(context);
                    builder.addAction(0, context.getString(R.string.shop_item_effect_countdown_action_resume), getPendingIntent(3, "resume", itemId, context));
                    builder.addAction(0, context.getString(R.string.shop_item_effect_countdown_action_close), getPendingIntent(4, "close", itemId, context));
                    builder.setSmallIcon(R.drawable.ic_launcher_notifaction);
                    String itemName = item != null ? item.getItemName() : null;
                    builder.setContentTitle(context.getString(R.string.goods_effect_countdown_timer) + '-' + (itemName != null ? itemName : ""));
                    builder.setContentText(context.getString(R.string.shop_item_effect_countdown_action_pause_but_stay));
                    // Ongoing keeps the notification from being swiped away, so it stays until
                    // resume or close cancels it by the same offset id, for example 300042 for
                    // item 42.
                    builder.setOngoing(true);
                    // setColor only exists from API 21, hence the version check.
                    if (sdkInt >= 21) {
                        builder.setColor(context.getResources().getColor(R.color.colorPrimary));
                    }

                    Notification notification = builder.build();
                    Intrinsics.checkNotNullExpressionValue(notification, "notificationBuilder.build()");
                    notificationManager = NotificationManagerCompat.from(context);
                    notificationManager.notify((int)(300000L + itemId), notification);
                    break;
                case "resume":
                    // Restarts the item's timer before the paused notification is removed.
                    CommonCountDownTimerService.launcher.startTimer(context, 0L, itemId);
                    notificationManager = NotificationManagerCompat.from(context);
                    notificationManager.cancel((int)(300000L + itemId));
                    break;
                case "end":
                    // Resets the item's stored timestamp to 0 through the shop repository.
                    this.repository.updateItemTimestamp(itemId, 0L);
                    break;
                case "close":
                    notificationManager = NotificationManagerCompat.from(context);
                    notificationManager.cancel((int)(300000L + itemId));
                    break;
                case "pause":
                    this.repository.getLastUsedTime(itemId);
                    break;
                default:
                    break;
            }
        }

        // areEqual also accepts a null action, which is not "resume", so null, unknown, pause and
        // pause_but_keep actions all end the service here.
        if (!Intrinsics.areEqual(action, "resume")) {
            CommonCountDownTimerService.launcher.endService(context);
        }

    }
}
