package net.galmetec.lifeup.mvp.mvvm.pomodoro;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.core.app.NotificationManagerCompat;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.receiver.TimerCompleteReceiver;

import unnamed.AppHandler;
import unnamed.TimeUtils;
import unnamed.ObjectRef;
import unnamed.ShopRepository;
import unnamed.Unit;

/**
 * Countdown for CommonCountDownTimerService. Each tick updates the shared notification builder,
 * reposts it and saves the remaining time for the shop item.
 */
public final class NotificationCountDownTimer extends CountDownTimer {
    public final CommonCountDownTimerService service;
    public final ObjectRef notificationBuilder;
    public final long totalPeriod;
    public final int notificationId;
    public final long shopItemId;

    public NotificationCountDownTimer(long millisInFuture, long countDownInterval, CommonCountDownTimerService service, ObjectRef notificationBuilder, long totalPeriod, int notificationId, long shopItemId) {
        super(millisInFuture, countDownInterval);
        this.service = service;
        this.notificationBuilder = notificationBuilder;
        this.totalPeriod = totalPeriod;
        this.notificationId = notificationId;
        this.shopItemId = shopItemId;
    }

    /**
     * Progress is the percent elapsed. With a total of 60,000 ms and 15,000 ms remaining, it shows
     * 100 - 25 = 75. The text is minutes:seconds without zero padding, so 125,000 ms reads "2:5".
     */
    @Override
    public void onTick(long millisUntilFinished) {
        ((Notification.Builder)this.notificationBuilder.element).setProgress(100, 100 - (int)(100L * millisUntilFinished / this.totalPeriod), false);
        // remaining time shown as minutes:seconds
        ((Notification.Builder)this.notificationBuilder.element).setContentText(this.service.getString(R.string.pomodoro_notification_work_ing) + millisUntilFinished / TimeUtils.minutesToMillis(1) + ":" + millisUntilFinished / TimeUtils.secondsToMillis(1) % (long)60);
        // Calling startForeground again with the same id replaces the notification in place.
        this.service.startForeground(this.notificationId, ((Notification.Builder)this.notificationBuilder.element).build());
        ShopRepository shopRepository = CommonCountDownTimerService.getShopRepository(this.service);
        long shopItemId = this.shopItemId;
        // Remaining time is saved every tick, so the stored value is at most about one second
        // behind.
        shopRepository.saveRemainingTime(shopItemId, millisUntilFinished);
    }

    /**
     * Shows a full bar and the finished text. About a second later it removes the notification,
     * notifies TimerCompleteReceiver with the item id and stops the service.
     */
    @Override
    public void onFinish() {
        ((Notification.Builder)this.notificationBuilder.element).setProgress(100, 100, false);
        ((Notification.Builder)this.notificationBuilder.element).setContentText(this.service.getString(R.string.pomodoro_notification_work_over));
        this.service.startForeground(this.notificationId, ((Notification.Builder)this.notificationBuilder.element).build());
        AppHandler.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                NotificationManagerCompat.from(NotificationCountDownTimer.this.service).cancel(NotificationCountDownTimer.this.notificationId);
                Service service = NotificationCountDownTimer.this.service;
                Intent intent = new Intent(NotificationCountDownTimer.this.service, TimerCompleteReceiver.class);
                intent.putExtra("SHOP_ITEM_ID", NotificationCountDownTimer.this.shopItemId);
                Unit unit = Unit.INSTANCE;
                service.sendBroadcast(intent);
                NotificationCountDownTimer.this.service.stopSelf();
            }
        }, 1000L);
    }
}
