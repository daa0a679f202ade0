/*
 * Runs a foreground countdown for a shop item and shows its progress in a notification.
 * Companion.start2 stops any running instance, then starts the service with the period and item id
 * as extras. onStartCommand adds the item's extra time from the shop repository, builds the
 * notification and starts a NotificationCountDownTimer. The notification builder sits in an
 * ObjectRef shared with that timer, which rebuilds and reposts the notification every second and
 * saves the remaining time through getShopRepository. onDestroy cancels the timer, so stopping the
 * service halts the countdown.
 */
package net.galmetec.lifeup.mvp.mvvm.pomodoro;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.models.ShopItemModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DataManager;
import unnamed.TimeUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.AppLogger;
import kotlin.jvm.internal.Ref.ObjectRef;
import unnamed.ShopRepository;
import unnamed.Unit;

public final class CommonCountDownTimerService extends Service {


    /**
     * Fetched once from DataManager when the service is constructed, and read by
     * NotificationCountDownTimer through the static getShopRepository.
     */
    public final ShopRepository shopRepository;

    /**
     * Set in onStartCommand and null until then, so onDestroy checks it before cancelling.
     */
    public CountDownTimer countDownTimer;

    public static final Companion companion = new Companion();
    public CommonCountDownTimerService() {
        this.shopRepository = DataManager.instance.getShopRepository();
    }

    @Override
    @Nullable
    public IBinder onBind(@NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int onStartCommand(@NotNull Intent intent, int flags, int startId) {
        long notificationId;
        Intrinsics.checkNotNullParameter(intent, "intent");
        long timePeriod = intent.getLongExtra("TIME_PERIOD", 0L);
        long shopItemId = intent.getLongExtra("SHOP_ITEM_ID", 0L);
        // A missing extra reads as 0, so an intent without a period or item id stops the service
        // without posting anything, and START_NOT_STICKY means the system does not restart it for
        // that intent.
        if (timePeriod == 0L || shopItemId == 0L) {
            this.stopSelf();
            return START_NOT_STICKY;
        }

        // The 200000 offset gives each shop item its own notification id: item 42 uses 200042,
        // cast to int when posted.
        notificationId = shopItemId + (long)200000;

        // The repository's additional time for the item is added to the requested period, so
        // 600000 ms plus 60000 ms counts down 660000 ms. This sum drives both the chronometer and
        // the timer.
        long realPeriod = timePeriod + this.shopRepository.getAdditionalTime(shopItemId);
        AppLogger.info("realPeriod = " + realPeriod);
        ShopItemModel shopItem = this.shopRepository.getShopItem(shopItemId);

        // The builder is held in an ObjectRef because the same reference goes to
        // NotificationCountDownTimer, which keeps updating and rebuilding it.
        ObjectRef notificationBuilder = new ObjectRef();
        // From API 26, a notification builder must be given a channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = "net.galmetec.lifeup.Pomodoro";
            notificationBuilder.element = new Notification.Builder(this, channelId);
        } else {
            notificationBuilder.element = new Notification.Builder(this);
        }

        Notification.Builder iconBuilder = ((Notification.Builder)notificationBuilder.element).setSmallIcon(R.drawable.icon_notification);
        StringBuilder titleBuilder = (new StringBuilder()).append(this.getString(R.string.pomodoro_notification_title)).append('-');
        String itemName;
        // If the item or its name is missing, the title is the title string followed by a bare
        // dash.
        if (shopItem == null || (itemName = shopItem.getItemName()) == null) {
            itemName = "";
        }
        Notification.Builder titledBuilder = iconBuilder.setContentTitle(titleBuilder.append(itemName).toString()).setOngoing(false);
        Intrinsics.checkNotNullExpressionValue(titledBuilder, "notificationBuilder\n    …       .setOngoing(false)");
        notificationBuilder.element = titledBuilder;
        if (Build.VERSION.SDK_INT >= 24) {
            // The system chronometer counts down to now plus realPeriod. setOnlyAlertOnce stops
            // the per-second reposts from alerting again.
            Notification.Builder chronometerBuilder = titledBuilder.setWhen(System.currentTimeMillis() + realPeriod)
                    .setUsesChronometer(true).setChronometerCountDown(true).setOnlyAlertOnce(true);
            Intrinsics.checkNotNullExpressionValue(chronometerBuilder, "notificationBuilder\n    …  .setOnlyAlertOnce(true)");
            notificationBuilder.element = chronometerBuilder;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            Notification.Builder colorBuilder = ((Notification.Builder)notificationBuilder.element).setColor(this.getResources().getColor(R.color.colorPrimary));
            Intrinsics.checkNotNullExpressionValue(colorBuilder, "notificationBuilder\n    …or(R.color.colorPrimary))");
            notificationBuilder.element = colorBuilder;
        }

        Notification notification = ((Notification.Builder)notificationBuilder.element)
                .build();
        Intrinsics.checkNotNullExpressionValue(notification, "notificationBuilder\n            .build()");
        // Clears any notification already shown under this id before the service goes foreground
        // with the new one.
        NotificationManagerCompat.from(this).cancel((int)notificationId);
        this.startForeground((int)notificationId, notification);
        // The timer ticks once a second. realPeriod is passed both as the timer length and as the
        // total used for the progress percentage.
        this.countDownTimer = new NotificationCountDownTimer(realPeriod, TimeUtils.secondsToMillis(1), this, notificationBuilder, realPeriod, (int)notificationId, shopItemId);
        this.countDownTimer.start();
        // 3 is START_REDELIVER_INTENT: if the process is killed, the system restarts the service
        // with this same intent.
        return 3;
    }

    /**
     * Lets NotificationCountDownTimer save remaining time through this service's repository.
     */
    public static final ShopRepository getShopRepository(CommonCountDownTimerService service) {
        return service.shopRepository;
    }

    public static final class Companion {
        public final void start2(@NotNull Context context, long timePeriod, long shopItemId) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Stopping first ends a running countdown, whose onDestroy cancels its timer, before
            // the new intent starts another.
            context.stopService(new Intent(context, CommonCountDownTimerService.class));
            Intent intent = new Intent(context, CommonCountDownTimerService.class);
            intent.putExtra("TIME_PERIOD", timePeriod);
            intent.putExtra("SHOP_ITEM_ID", shopItemId);
            Unit unit = Unit.INSTANCE;
            context.startService(intent);
        }
    }
}
