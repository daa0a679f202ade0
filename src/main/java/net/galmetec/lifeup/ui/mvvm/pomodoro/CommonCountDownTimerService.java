/*
 * Runs one item's countdown at a time as a foreground service and shows it as a chronometer
 * notification with a progress bar. Callers go through ServiceLauncher or Companion, which stop
 * any running instance and pass the period and item id as extras. onStartCommand adds
 * repository.getNextRecordId for that item to the period, posts the notification and starts a
 * one-second CountDownTimer. Each tick redraws the notification and writes the remaining
 * milliseconds back through the repository. The finish plays a sound, vibrates, broadcasts the
 * item id to TimerCompleteReceiver and stops the service. The static currentId, set on start and
 * cleared in onDestroy, is what Companion reports as running.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.models.ShopItemModel;
import net.galmetec.lifeup.receiver.TimerCompleteReceiver;
import net.galmetec.lifeup.ui.mvvm.pomodoro.receiver.CommonCountdownActionReceiver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import unnamed.AppLogger;
import unnamed.ErrorHandler;
import unnamed.NumberFormatter;
import unnamed.ShopServiceImpl;
import unnamed.ShopService;
import unnamed.SoundEffectPlayer;
import unnamed.TimeUtils;
import unnamed.VibrateController;

/**
 * 道具倒计时功能后台service
 */
public final class CommonCountDownTimerService extends Service {

    /**
     * Shared launcher instance; Companion.startCountDown delegates to it.
     */
    @NotNull
    public static final ServiceLauncher launcher = new ServiceLauncher();

    /** The countdown items sheet's calls (LeftCountDownBottomDialog). */
    @NotNull
    public static final Companion Companion = new Companion();

    /** The item whose countdown runs: set by a start command, cleared when the service ends. */
    @Nullable
    static Long currentId;

    /** The screen that started the countdown, told the timer hint. */
    @Nullable
    static WeakReference<ErrorHandler> host;

    /**
     * Timer of the current start command; onDestroy cancels it so no tick runs after the service
     * ends.
     */
    @Nullable
    public CountDownTimer countDownTimer;

    /**
     * Id of the posted notification, kept so onDestroy can remove it; it stays null when a start
     * command exits early.
     */
    @Nullable
    public Integer notificationId;
    /**
     * Repository singleton used to read the item and its extra period, and to save the remaining
     * time on each tick.
     */
    @NotNull
    public final ShopService repository = ShopServiceImpl.Companion.getInstance();

    /**
     * 静态工具类，方便调用方输入
     */
    public static final class ServiceLauncher {
        /**
         * 启动道具计时服务
         *
         * @param context    上下文
         * @param timePeriod 计时时长（ms）
         * @param itemId     道具id
         */
        public final void startTimer(@NotNull Context context, long timePeriod, long itemId) {
            Intrinsics.checkNotNullParameter(context, "context");
            AppLogger.info("CommonCountDownTimerService", "start " + itemId + " thread: " + Thread.currentThread().getId());
            // 强制结束旧的计时
            context.stopService(new Intent(context, CommonCountDownTimerService.class));
            // Clears the notification id derived from the new item id with the same 200000 offset
            // that onStartCommand uses; for item 42 that is 200042.
            NotificationManagerCompat.from(context).cancel((int) (200000 + itemId));
            AppLogger.info("CommonCountDownTimerService", "start(AFTER END LAST ONE) " + itemId + " thread: " + Thread.currentThread().getId());
            // Start the service (pass the input parameters through the intent)
            Intent intent = new Intent(context, CommonCountDownTimerService.class);
            // These extra keys must match the ones onStartCommand reads; a missing extra is read
            // back as 0.
            intent.putExtra("TIME_PERIOD", timePeriod);
            intent.putExtra("SHOP_ITEM_ID", itemId);
            // From Android O background service starts are restricted, so startForegroundService
            // is used, which obliges onStartCommand to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            }else {
                context.startService(intent);
            }
        }

        /**
         * 销毁计时
         *
         * @param context ctx
         */
        public final void endService(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            AppLogger.info("CommonCountDownTimerService", Intrinsics.stringPlus("end thread: ", Thread.currentThread().getId()));
            Intent intent = new Intent(context, CommonCountDownTimerService.class);
            // Stopping leads to onDestroy, which clears currentId, cancels the timer and removes
            // the notification.
            context.stopService(intent);
        }
    }

    public static final class Companion {
        /**
         * True only while a start command has passed the zero checks and onDestroy has not run
         * since.
         */
        public final boolean isRunning() {
            return currentId != null;
        }

        @Nullable
        public final Long getCurrentId() {
            return currentId;
        }

        public final void attach(@NotNull ErrorHandler host) {
            // Held weakly so a closed screen can still be garbage collected; a cleared reference
            // just skips the hint.
            CommonCountDownTimerService.host = new WeakReference<>(host);
        }

        /** Starts the item's countdown through launcher; the period adds to the time the item has left. */
        public final void startCountDown(@NotNull Context context, long timePeriod, long itemId) {
            launcher.startTimer(context, timePeriod, itemId);
            // The hint is shown right after the start request, before the service runs
            // onStartCommand, and its text depends on whether notifications are enabled for the
            // app.
            ErrorHandler attached = host != null ? host.get() : null;
            if (attached != null) {
                attached.showMessageRes(NotificationManagerCompat.from(context).areNotificationsEnabled()
                        ? R.string.hint_shop_item_timer_hint_with_permission
                        : R.string.hint_shop_item_timer_hint_without_permission, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first so isRunning turns false as soon as the service is being destroyed.
        currentId = null;
        AppLogger.info("CommonCountDownTimerService", Intrinsics.stringPlus("onDestroy: ", Thread.currentThread().getId()));
        CountDownTimer currentTimer = countDownTimer;
        if (currentTimer != null) {
            currentTimer.cancel();
        }
        // notificationId is null when the start command bailed out early, leaving nothing to
        // cancel here.
        Integer num = notificationId;
        if (num != null) {
            int intValue = num.intValue();
            NotificationManagerCompat.from(this).cancel(intValue);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(@NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(@NotNull Intent intent, int flags, int startId) {
        Intrinsics.checkNotNullParameter(intent, "intent");

        // Both extras default to 0 when absent, which the zero check below turns into an immediate
        // stop.
        long timePeriod = intent.getLongExtra("TIME_PERIOD", 0L);
        final long itemId = intent.getLongExtra("SHOP_ITEM_ID", 0L);
        // The actual duration is the requested period plus whatever repository.getNextRecordId
        // returns for the item; e.g. 60000 requested and 30000 returned gives a 90000 ms
        // countdown.
        long realPeriod = repository.getNextRecordId(itemId) + timePeriod;
        AppLogger.info("CommonCountDownTimerService", "realPeriod = " + realPeriod + " itemId " + itemId);

        // A zero total or a zero item id leaves nothing to count.
        if (realPeriod == 0L || itemId == 0L) {
            // Started through startForegroundService, so startForeground must come before the stop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A bare notification meets the foreground requirement, and stopForeground(true)
                // removes it again at once.
                startForeground((int) itemId + 200000, new NotificationCompat.Builder(this, "net.galmetec.lifeup.Pomodoro")
                        .setSmallIcon(R.drawable.ic_launcher_notifaction).build());
                stopForeground(true);
            }
            stopSelf();
            return START_NOT_STICKY;
        }

        // Set only after the checks, so Companion.isRunning stays false for rejected starts.
        currentId = itemId;
        // 通知id由道具id偏移得到
        int notificationId = (int) itemId + 200000;
        this.notificationId = notificationId;

        // The item may be missing; the title then ends with an empty name after the dash.
        ShopItemModel item = repository.getShopItemById(itemId);
        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(this, "net.galmetec.lifeup.Pomodoro");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        notificationBuilder = notificationBuilder
                .setSmallIcon(R.drawable.ic_launcher_notifaction)
                .setContentTitle(getString(R.string.effect_countdown_notification_title)+"-"+(item!=null&&item.getItemName()!=null?item.getItemName():""))
                .setOngoing(false);
        // From Android N the notification's own chronometer counts down to now plus realPeriod,
        // and setOnlyAlertOnce keeps the per-tick updates from alerting again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder = notificationBuilder
                    .setWhen(System.currentTimeMillis() + realPeriod)
                    .setUsesChronometer(true)
                    .setChronometerCountDown(true)
                    .setOnlyAlertOnce(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder = notificationBuilder
                    .setColor(getResources().getColor(R.color.colorPrimary));
        }

        // Each action gets a distinct request code (0, 1, 2) and an action string that
        // CommonCountdownActionReceiver receives together with the item id.
        notificationBuilder.addAction(0, getString(R.string.pomodoro_notification_cancel), buildPendingIntent(0, "end", itemId, this));
        notificationBuilder.addAction(0, getString(R.string.shop_item_effect_countdown_action_pause), buildPendingIntent(1, "pause", itemId, this));
        notificationBuilder.addAction(0, getString(R.string.shop_item_effect_countdown_action_pause_but_stay), buildPendingIntent(2, "pause_but_keep", itemId, this));

        Notification notification = notificationBuilder
                .build();

        // Print a message to the system console
        AppLogger.info("CommonCountDownTimerService", Intrinsics.stringPlus("start first one: ", Thread.currentThread().getId()));
        // Show the service running in a notification to the user
        NotificationManagerCompat.from(this).cancel(notificationId);
        // Cancelling first removes any earlier notification with the same id before the service is
        // promoted to the foreground.
        startForeground(notificationId, notification);

        timePeriod = realPeriod;
        // Figure out how to break the big time into little times
        long timeInterval = TimeUtils.secondsToMillis(1);  // 1 second;

        // The same builder is reused by every tick and by the finish, so the title and actions set
        // above stay on each update.
        final NotificationCompat.Builder timerBuilder = notificationBuilder;
        // Dispatch a countdown timer to call the provided delegate methods
        countDownTimer = new CountDownTimer(timePeriod, timeInterval) {
            // Right now we don't care about the time until complete
            // We only care about the time left
            @Override
            public void onTick(long timeLeftMilli) {

                // Progress is the elapsed share of realPeriod in percent: with realPeriod 60000
                // and 15000 left it is 100 - 25 = 75.
                timerBuilder.setProgress(100, 100 - (int) ((100 * timeLeftMilli) / realPeriod), false);
                // Minutes and seconds come from integer division: 125000 ms gives 2 minutes and
                // 125 % 60 = 5 seconds, each passed through padTwoDigits.
                timerBuilder.setContentText(
                        getString(R.string.goods_effect_countdown_timer) +
                        NumberFormatter.padTwoDigits(timeLeftMilli / TimeUtils.minutesToMillis(1)) + ":"
                                + NumberFormatter.padTwoDigits((timeLeftMilli / TimeUtils.secondsToMillis(1)) % 60)
                );

                AppLogger.info("CommonCountDownTimerService", Intrinsics.stringPlus("count down timer onTick: ", Thread.currentThread().getId()));
                // notify with the same id replaces the foreground notification in place rather
                // than posting a second one.
                NotificationManagerCompat.from(CommonCountDownTimerService.this).notify(notificationId, timerBuilder.build());
                // 每次tick都保存剩余时间
                repository.updateItemTimestamp(itemId, timeLeftMilli);

            }

            @Override
            public void onFinish() {

                timerBuilder.setProgress(100, 100, false);
                timerBuilder.setContentText(getString(R.string.custom_sound_effect_shop_item_timer_end));
                // Calling startForeground again with the same id updates the shown notification to
                // the finished text at full progress before it is cancelled below.
                startForeground(notificationId, timerBuilder.build());

                SoundEffectPlayer.INSTANCE.playItemCountdownSound(false);
                VibrateController.INSTANCE.vibratePhoneLong();

                AppLogger.info("CommonCountDownTimerService", Intrinsics.stringPlus("count down timer onFinish: ", Thread.currentThread().getId()));
                NotificationManagerCompat.from(CommonCountDownTimerService.this).cancel(notificationId);

                // TimerCompleteReceiver gets the item id under the same SHOP_ITEM_ID key the
                // launcher uses.
                Intent intent = new Intent(CommonCountDownTimerService.this, TimerCompleteReceiver.class);
                intent.putExtra("SHOP_ITEM_ID", itemId);
                sendBroadcast(intent);

                // stopSelf leads to onDestroy, which clears currentId and cancels the stored
                // notification id again.
                stopSelf();
            }
        }.start();

        // If the process is killed, the system restarts the service with the last intent, so
        // onStartCommand recomputes the period from the repository.
        return START_REDELIVER_INTENT;
    }

    public final PendingIntent buildPendingIntent(int requestCode, String input, long itemId, Context context) {
        // requestCode 需要各不相同，否则几个按钮的 PendingIntent 会互相覆盖
        AppLogger.info("CommonCountDownTimerService", "getPendingIntent " + input + " [itemId] " + itemId);
        Intent startIntent = new Intent(context, CommonCountdownActionReceiver.class)
                .putExtra(PomoConstants.INTENT_NAME_ACTION, input)
                .putExtra("itemId", itemId);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so the buttons carry the latest item id.
        return PendingIntent.getBroadcast(context, requestCode, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
