/*
 * Runs the pomodoro countdown as a foreground service, choosing work or rest from the state
 * PomodoroPrefs.getCount keeps: 0 is a work session, 1 and 2 are rest. onStartCommand reads the
 * period, tick interval and any paused remainder from the intent, builds a notification whose
 * buttons broadcast to StopTimerActionReceiver, and starts the timer made by createCountDownTimer.
 * Each tick sends the remaining and total time as a local broadcast, refreshes the notification
 * and saves the remainder as lastPauseTime. On finish a work session is counted and recorded, the
 * state moves to the next break or back to work, and a stop broadcast carries the session count.
 * The static times are shared with other classes through TimerStateHelper.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.ui.mvvm.pomodoro.receiver.StopTimerActionReceiver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppPrefs;
import unnamed.CounterSource;
import kotlin.jvm.internal.Intrinsics;
import unnamed.AppLogger;
import unnamed.NumberFormatter;
import unnamed.PomodoroPrefs;
import unnamed.TomatoRepositoryImpl;
import unnamed.SoundEffectPlayer;
import unnamed.TimeUtils;
import unnamed.VibrateController;

/**
 * 番茄钟功能后台service
 */

public final class CountDownTimerService extends Service {

    /**
     * Static accessor for the start, end, total and remaining times that the timer writes.
     */
    public static final TimerStateHelper stateHelper = new TimerStateHelper();
    /**
     * The same preferences that the ticks and the finish write to through AppPrefs.getPreferences.
     */
    public final  SharedPreferences preferences = AppPrefs.getPreferences();
    public final  CounterSource repository = TomatoRepositoryImpl.Companion.getRepository();
    /**
     * Assigned in onCreate, which runs before any onStartCommand; users still null-check it.
     */
    @Nullable
    public LocalBroadcastManager broadcastManager;
    @Nullable
    public CountDownTimer countDownTimer;
    /**
     * 0 for a work session, 1 or 2 for rest; read from PomodoroPrefs at start and rewritten on
     * finish.
     */
    public int pomodoroState;
    /**
     * Sent in the stop broadcast; set from preferences at the end of each session.
     */
    public int workSessionCount;

    @Nullable
    public final LocalBroadcastManager getBroadcastManager() {
        return broadcastManager;
    }

    @Override
    public void onCreate() {
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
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

        // All three extras default to 0 when missing.
        long timePeriod = intent.getLongExtra("time_period", 0L);
        long timeInterval = intent.getLongExtra("time_interval", 0L);
        // 最后一次暂停剩余时间
        long curTime = intent.getLongExtra("time_cur", 0L);
        // A stored remainder longer than the period is dropped and the countdown restarts in full:
        // period 1500000 with curTime 1600000 becomes a full 1500000 run.
        if (curTime > timePeriod) {
            curTime = 0L;
        }

        pomodoroState = PomodoroPrefs.getCount(preferences, this);

        //当点击通知栏的通知后 启动的Intent
        Intent startIntent = new Intent(this, PomodoroMainActivity.class);
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, 0, startIntent, 0);

        // The complete action carries isSkip true and uses request code 1, while the cancel
        // broadcast uses 0; both target the same receiver, and extras alone do not make
        // PendingIntents differ, so the codes keep them apart.
        Intent completeIntent = new Intent(this, StopTimerActionReceiver.class)
                .putExtra(PomoConstants.INTENT_NAME_ACTION, PomoConstants.INTENT_VALUE_COMPLETE)
                .putExtra("isSkip", true);
        PendingIntent getCompleteIntent = PendingIntent
                .getBroadcast(this, 1, completeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent cancelIntent = new Intent(this, StopTimerActionReceiver.class)
                .putExtra(PomoConstants.INTENT_NAME_ACTION, PomoConstants.INTENT_VALUE_CANCEL);
        PendingIntent getCancelIntent = PendingIntent
                .getBroadcast(this, 0, cancelIntent, 0);

        Notification.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(this, "net.galmetec.lifeup.Pomodoro");
        } else {
            notificationBuilder = new Notification.Builder(this);
        }
        notificationBuilder = notificationBuilder
                .setSmallIcon(R.drawable.ic_launcher_notifaction)
                .setContentIntent(pendingIntent)
                .setOngoing(false);

        // first click
        long countDownPeriod = curTime == 0L ? timePeriod : curTime;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder = notificationBuilder
                    .setWhen(System.currentTimeMillis() + countDownPeriod)
                    .setUsesChronometer(true)
                    .setChronometerCountDown(true)
                    .setOnlyAlertOnce(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder = notificationBuilder
                    .setColor(getResources().getColor(R.color.colorPrimary));
        }

        // State 0 offers cancel and skip; the rest states offer one skip-rest button wired to the
        // cancel intent; any other value adds no actions or title.
        switch (pomodoroState) {
            case 0: {
                notificationBuilder.addAction(R.drawable.ic_action_pause, getString(R.string.button_cancel), getCancelIntent)
                        .addAction(R.drawable.ic_action_done, getString(R.string.pomodoro_notification_skip), getCompleteIntent)
                        .setContentTitle(getString(R.string.pomodoro_notification_work_title))
                        .setContentText(buildWorkContent());
                break;
            }
            case 1:
            case 2: {
                notificationBuilder.addAction(R.drawable.ic_action_pause, getString(R.string.pomodoro_notification_skip_rest), getCancelIntent)
                        .setContentTitle(getString(R.string.pomodoro_notification_rest_title))
                        .setContentText(getString(R.string.pomodoro_notification_rest_content));
                break;
            }
        }

        final Notification notification = notificationBuilder
                .build();

        // Show the service running in a notification to the user
        NotificationManagerCompat.from(this).cancel(10);
        // Id 1 is also the id every tick updates, so the running notification is replaced in
        // place.
        startForeground(1, notification);

        // Create a new CountDownTimer
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // createCountDownTimer also assigns the field itself; start() begins the ticks.
        countDownTimer = CountDownTimerService.this.createCountDownTimer(curTime, timePeriod, timeInterval, notificationBuilder);
        countDownTimer.start();

        // If the service is killed, the system redelivers the last intent, including its time_cur
        // remainder.
        return START_REDELIVER_INTENT;
    }

    /**
     * An empty POMO_TASK_MESSAGE, which is also the default, gives the plain work text; any other
     * value is formatted into the with-task string.
     */
    public final String buildWorkContent() {
        String taskTitle = preferences.getString("POMO_TASK_MESSAGE", "");
        String content;
        if (!Intrinsics.areEqual(taskTitle, "")) {
            content = getString(R.string.pomodoro_notification_work_content_with_task, taskTitle);
            Intrinsics.checkNotNullExpressionValue(content, "{\n                getString(R.string.pomodoro_notification_work_content_with_task, taskMessage)\n            }");
        } else {
            content = getString(R.string.pomodoro_notification_work_content);
            Intrinsics.checkNotNullExpressionValue(content, "{\n                getString(R.string.pomodoro_notification_work_content)\n            }");
        }
        return content;
    }

    /**
     * 创建倒计时（未启动）
     *
     * @param curTime 剩余时间
     * @param timePeriod    倒计时时间
     * @param timeInterval  tick触发间隔
     * @param notificationBuilder   通知builder
     * @return countdownTimer
     */
    public final CountDownTimer createCountDownTimer(long curTime, long timePeriod, long timeInterval, Notification.Builder notificationBuilder) {

        // Read again because the state decides the texts, whether startTime moves and what the
        // finish records.
        pomodoroState = PomodoroPrefs.getCount(preferences, getApplicationContext());

        long countDownTime = curTime == 0L ? timePeriod : curTime;

        // Only a work session stamps startTime, which the finish later passes to addTomatoRecord;
        // rest sessions leave it untouched.
        if (pomodoroState == 0) {
            startTime = System.currentTimeMillis();
            AppLogger.debug(Intrinsics.stringPlus("update startTime ", startTime));
            repository.setRoughStartTime(startTime);

        }

        // Local expected end, separate from the static endTime; the finish compares it with the
        // real clock.
        long endTime = System.currentTimeMillis() + countDownTime;

        countDownTimer = new CountDownTimer(countDownTime, timeInterval) {
            // Right now we don't care about the time until complete
            // We only care about the time left
            @Override
            public void onTick(long timeLeftMilli) {
                // With a resumed remainder the first branch runs; its arithmetic reduces to
                // timeLeftMilli, e.g. curTime 300000 and 120000 left gives 300000 - 180000 =
                // 120000.
                long countDownInMilli = curTime;
                if (countDownInMilli > 0L) {
                    countDownInMilli = curTime - (curTime - timeLeftMilli);
                    countDownInMilli = Math.max(0L, countDownInMilli);
                    if (broadcastManager != null) {
                        // Listeners get remaining and total milliseconds; the total is the full
                        // period even when resuming.
                        broadcastManager.sendBroadcast((new Intent("net.galmetec.lifeup.countdown")).putExtra("countDownInMilli", countDownInMilli).putExtra("totalTimeInMilli", timePeriod));
                    }
                    //请注意这个stateHelper只是给外面提供用的，里面怎么处理请另算
                    totalTime = timePeriod;
                    remainingTime = countDownInMilli;
                    // Progress is measured against the full period: total 1500000 with 300000 left
                    // gives 100 - 20 = 80.
                    notificationBuilder.setProgress(100, 100 - (int) (remainingTime * 100 / totalTime), false);
                    notificationBuilder.setContentText((pomodoroState == 0 ? buildWorkContent() : getString(R.string.pomodoro_notification_rest_content)) + ": " + NumberFormatter.padTwoDigits(remainingTime / TimeUtils.minutesToMillis(1)) + ":" + NumberFormatter.padTwoDigits(remainingTime / TimeUtils.secondsToMillis(1) % 60));
                    // The resumed branch updates through notify and the fresh branch through
                    // startForeground; both use id 1.
                    NotificationManagerCompat.from(CountDownTimerService.this).notify(1, notificationBuilder.build());

                    // 临时存一下用于停止计时的返回
                    SharedPreferences.Editor editor = AppPrefs.getPreferences().edit();
                    Intrinsics.checkNotNullExpressionValue(editor, "editor");
                    // The int cast holds up to about 24.8 days of milliseconds.
                    editor.putInt("lastPauseTime", (int) countDownInMilli);
                    editor.apply();

                } else {
                    if (broadcastManager != null) {
                        broadcastManager.sendBroadcast((new Intent("net.galmetec.lifeup.countdown")).putExtra("countDownInMilli", timeLeftMilli).putExtra("totalTimeInMilli", timePeriod));
                    }
                    //请注意这个stateHelper只是给外面提供用的，里面怎么处理请另算
                    totalTime = timePeriod;
                    remainingTime = timeLeftMilli;
                    notificationBuilder.setProgress(100, 100 - (int) (remainingTime * 100 / totalTime), false);
                    notificationBuilder.setContentText((pomodoroState == 0 ? buildWorkContent() : getString(R.string.pomodoro_notification_rest_content)) + ": " + NumberFormatter.padTwoDigits(remainingTime / TimeUtils.minutesToMillis(1)) + ":" + NumberFormatter.padTwoDigits(remainingTime / TimeUtils.secondsToMillis(1) % 60));
                    CountDownTimerService.this.startForeground(1, notificationBuilder.build());

                    // 临时存一下用于停止计时的返回
                    SharedPreferences.Editor editor = AppPrefs.getPreferences().edit();
                    Intrinsics.checkNotNullExpressionValue(editor, "editor");
                    editor.putInt("lastPauseTime", (int) timeLeftMilli);
                    editor.apply();
                }

            }

            @Override
            public void onFinish() {
                // On a natural finish isLastTimeSkip is reset to false and lastPauseTime to 0.
                SharedPreferences.Editor editor = AppPrefs.getPreferences().edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                editor.putBoolean("isLastTimeSkip", false);
                editor.apply();
                editor = AppPrefs.getPreferences().edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                editor.putInt("lastPauseTime", 0);
                editor.apply();
                // A finish 15 seconds or more away from the expected end, early or late, marks
                // reminders as possibly missed.
                if (Math.abs(endTime - TimeUtils.currentTimeMillis()) >= TimeUtils.secondsToMillis(15)) {
                    TomatoRepositoryImpl.Companion.getRepository().setMayNotReceiveReminders(true);
                }

                if (pomodoroState == 0) {//工作计时模式

                    // incrementCount returns the new count, but it is replaced from preferences
                    // below.
                    CountDownTimerService.this.workSessionCount = PomodoroPrefs.incrementCount(preferences, getApplicationContext());
                    AppLogger.debug("complete +1");

                    if (pomodoroState == 0) {
                        stateHelper.setEndTime(System.currentTimeMillis());
                        // The record uses the task id saved as POMO_TASK_ID (0 if none), the
                        // startTime stamped when this work timer was created, and the end just
                        // set.
                        TomatoRepositoryImpl.Companion.getRepository().addTomatoRecord(AppPrefs.getPreferences().getLong("POMO_TASK_ID", 0L), stateHelper.getStartTime(), stateHelper.getEndTime(), false, false);
                    }

                    SoundEffectPlayer.INSTANCE.playRingSound2(false);
                    // After work the next state is a break type chosen by PomodoroPrefs; after a
                    // rest it always returns to 0.
                    pomodoroState = PomodoroPrefs.getNextBreakType(preferences, getApplicationContext());

                } else {
                    pomodoroState = 0;

                    SoundEffectPlayer.INSTANCE.playRestSound2(false);

                }

                // Re-read so the stop broadcast carries the count as stored under the
                // session-count key.
                workSessionCount = preferences.getInt(CountDownTimerService.this.getString(R.string.pomodoro_workSessionCount_key), 0);
                // Persisting the new state makes the next onStartCommand show the following phase.
                PomodoroPrefs.setCount(preferences, getApplicationContext(), pomodoroState);

                AppLogger.verbose("ring ring ring");
                VibrateController.INSTANCE.vibratePhoneLong();
                // stopSelf only schedules destruction, so sendStopBroadcast still finds
                // broadcastManager set.
                CountDownTimerService.this.stopSelf();

                sendStopBroadcast();
            }
        };

        return countDownTimer;
    }

    @Override
    public void onDestroy() {
        // Without this cancel the timer would keep ticking and posting notifications after the
        // service is gone.
        CountDownTimer currentTimer = countDownTimer;
        if (currentTimer != null) {
            currentTimer.cancel();
        }
    }

    public final void sendStopBroadcast() {
        if (broadcastManager != null) {
            // Stop-action listeners receive workSessionCount as it stands at call time.
            broadcastManager.sendBroadcast((new Intent("net.galmetec.lifeup.stop.action")).putExtra("workSessionCount", workSessionCount));
        }
    }

    public static final class TimerStateHelper {
        public final long getEndTime() {
            return CountDownTimerService.endTime;
        }

        public final void setEndTime(long value) {
            CountDownTimerService.endTime = value;
        }

        public final long getStartTime() {
            return CountDownTimerService.startTime;
        }

        public final void setStartTime(long value) {
            CountDownTimerService.startTime = value;
        }

        /**
         * Returns false when no tick has set totalTime since the last reset. Otherwise a session
         * counts as a skip when at most half the time remained: total 1500000 with 600000 left is
         * a skip, with 900000 left it is not. Both times then reset to 0 and endTime is stamped.
         */
        public final boolean checkAndResetSession() {
            if (CountDownTimerService.totalTime == 0L) {
                return false;
            } else {
                boolean isSkip = CountDownTimerService.remainingTime <= CountDownTimerService.totalTime / 2L;
                CountDownTimerService.remainingTime = 0L;
                CountDownTimerService.totalTime = 0L;
                this.setEndTime(System.currentTimeMillis());
                return isSkip;
            }
        }
    }


    /**
     * Static so TimerStateHelper and other classes can read them without a service instance;
     * totalTime and remainingTime are written on each tick.
     */
    public static long startTime = 0L;
    public static long endTime = 0L;
    public static long totalTime;
    public static long remainingTime;

}
