/*
 * Drives the pomodoro countdown as a foreground service and reports its progress through local
 * broadcasts. onStartCommand reads the period, the tick interval and an optional resume point. It
 * builds a notification whose actions depend on the phase stored in preferences, then replaces any
 * running CountDownTimer with one from createCountDownTimer. Each tick broadcasts the remaining
 * and total time and records them in statics and preferences. On finish, the timer records a work
 * session or resets from rest, saves the next phase, rings, stops the service and broadcasts the
 * stop action. The static session times are exposed through Companion, whose checkCancelTimeAddExp
 * reads and resets them.
 */
package net.galmetec.lifeup.mvp.mvvm.pomodoro;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.mvp.mvvm.pomodoro.receiver.StopTimerActionReceiver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DataManager;
import unnamed.TimeUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.AppLogger;
import unnamed.PomodoroCallbacks;
import unnamed.PomodoroRepository;
import unnamed.PomodoroUtils;
import unnamed.PreferenceUtils;
import unnamed.SoundPlayer;

public final class CountDownTimerService extends Service {
    @Nullable
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Holds the running timer so that a new start command or onDestroy can cancel it.
     */
    public CountDownTimer countDownTimer;
    public final PomodoroRepository pomodoroRepository;
    public final SharedPreferences preferences;
    /**
     * Phase read from preferences through PomodoroUtils. Phase 0 gets the work actions and records
     * a session when it finishes; any other phase finishes back to 0.
     */
    public int phase;
    /**
     * Loaded when a work session finishes and re-read from preferences before the stop broadcast,
     * which carries it.
     */
    public int workSessionCount;
    /**
     * Wall-clock start of the current work session. It is set only when a phase-0 timer is created
     * and becomes the start of the saved record.
     */
    public static long sessionStartTime;
    /**
     * Updated every tick; together with lastSessionTime it lets checkCancelTimeAddExp judge how
     * much of a session was left.
     */
    public static long lastRemainingTime;
    /**
     * Set to the finish time of a work session, or to the current time by checkCancelTimeAddExp.
     */
    public static long lastTotalTime;
    /**
     * Total period of the session that last ticked; 0 after checkCancelTimeAddExp resets it.
     */
    public static long lastSessionTime;
    public static final Companion companion = new Companion();

    public CountDownTimerService() {
        this.preferences = PreferenceUtils.getDefaultPreferences();
        this.pomodoroRepository = DataManager.instance.getPomodoroRepository();
    }

    @Nullable
    public final LocalBroadcastManager getLocalBroadcastManager() {
        return this.localBroadcastManager;
    }

    @Override
    @Nullable
    public IBinder onBind(@NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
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
        Intrinsics.checkNotNullParameter(intent, "intent");
        long timePeriod = intent.getLongExtra("time_period", 0L);
        long timeInterval = intent.getLongExtra("time_interval", 0L);
        long timeCur = intent.getLongExtra("time_cur", 0L);
        // A resume point past the period is discarded, so time_cur 2000000 with time_period
        // 1500000 restarts the full period. A value of 0 means start fresh.
        if (timeCur > timePeriod) {
            timeCur = 0L;
        }

        this.phase = PomodoroUtils.loadPhase(this.preferences, this);
        // Tapping the notification opens PomodoroMainActivity.
        PendingIntent pendingContentIntent = PendingIntent.getActivity(this, 0, new Intent(this, PomodoroMainActivity.class), 0);
        Intent completeIntent = (new Intent(this, StopTimerActionReceiver.class)).putExtra("action", "complete").putExtra("isSkip", true);
        Intrinsics.checkNotNullExpressionValue(completeIntent, "Intent(this, StopTimerAc….putExtra(\"isSkip\", true)");
        // Both broadcasts target StopTimerActionReceiver, and extras alone do not tell pending
        // intents apart, so request codes 1 and 0 keep complete and cancel separate. 134217728 is
        // FLAG_UPDATE_CURRENT, so the extras of an existing match are replaced.
        PendingIntent pendingCompleteSkipIntent = PendingIntent.getBroadcast(this, 1, completeIntent, 134217728);
        Intent cancelIntent = (new Intent(this, StopTimerActionReceiver.class)).putExtra("action", "cancel");
        Intrinsics.checkNotNullExpressionValue(cancelIntent, "Intent(this, StopTimerAc…ants.INTENT_VALUE_CANCEL)");
        PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, 0);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = "net.galmetec.lifeup.Pomodoro";
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
        }

        builder = builder.setSmallIcon(R.drawable.icon_notification).setContentIntent(pendingContentIntent).setOngoing(false);
        Intrinsics.checkNotNullExpressionValue(builder, "notificationBuilder\n    …       .setOngoing(false)");
        Notification.Builder notificationBuilder = builder;
        if (Build.VERSION.SDK_INT >= 24) {
            // The chronometer end is based on the remaining time: timeCur when the countdown
            // resumes, and the full timePeriod otherwise.
            builder = notificationBuilder.setWhen(System.currentTimeMillis() + (timeCur == 0L ? timePeriod : timeCur)).setUsesChronometer(true).setChronometerCountDown(true);
            Intrinsics.checkNotNullExpressionValue(builder, "notificationBuilder\n    …hronometerCountDown(true)");
            notificationBuilder = builder;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            builder = notificationBuilder.setColor(this.getResources().getColor(R.color.colorPrimary));
            Intrinsics.checkNotNullExpressionValue(builder, "notificationBuilder\n    …or(R.color.colorPrimary))");
            notificationBuilder = builder;
        }

        // Phase 0 offers cancel and complete (sent with isSkip) and shows the task text. Phases 1
        // and 2 offer only cancel with the rest texts. Any other phase adds no action or title.
        switch(this.phase) {
            case 0:
                notificationBuilder.addAction(R.drawable.ic_close, this.getString(R.string.pomodoro_notification_action_cancel), pendingCancelIntent).addAction(R.drawable.ic_check, this.getString(R.string.pomodoro_notification_action_complete), pendingCompleteSkipIntent).setContentTitle(this.getString(R.string.pomodoro_notification_work_title)).setContentText(this.getNotificationText());
                break;
            case 1:
            case 2:
                notificationBuilder.addAction(R.drawable.ic_close, this.getString(R.string.pomodoro_notification_action_cancellongrest), pendingCancelIntent).setContentTitle(this.getString(R.string.pomodoro_notification_rest_content)).setContentText(this.getString(R.string.pomodoro_notification_rest_smallcontent));
        }

        Notification notification = notificationBuilder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "notificationBuilder\n            .build()");
        int mId = 10;
        NotificationManagerCompat.from(this).cancel(mId);
        this.startForeground(1, notification);
        // The service instance outlives start commands, so the previous timer is cancelled first;
        // otherwise both timers would keep ticking and finishing.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        CountDownTimer timer = this.createCountDownTimer(timeCur, timePeriod, timeInterval);
        timer.start();
        // 3 is START_REDELIVER_INTENT, so the system redelivers this intent if it kills the
        // service.
        return 3;
    }

    /**
     * Builds the timer and stores it in countDownTimer. The phase is reloaded here so that the
     * branch taken in onFinish matches the stored phase.
     */
    public final CountDownTimer createCountDownTimer(final long timeCur, final long timePeriod, long timeInterval) {
        Context applicationContext = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        int currentPhase = this.phase = PomodoroUtils.loadPhase(this.preferences, applicationContext);
        // Counts from the resume point when one is given, otherwise the whole period: time_cur
        // 600000 of a 1500000 period counts 600000 ms.
        long startTimeInMilli = timeCur == 0L ? timePeriod : timeCur;
        // Only a work phase sets a new session start and saves it to the repository; rest phases
        // leave sessionStartTime unchanged.
        if (currentPhase == 0) {
            sessionStartTime = System.currentTimeMillis();
            this.pomodoroRepository.saveStartTime(sessionStartTime);
        }

        // Planned finish time: starting at 1000000 with 600000 to go gives 1600000. onFinish
        // compares the actual finish time against this.
        final long endTime = (currentPhase == 0 ? sessionStartTime : System.currentTimeMillis()) + startTimeInMilli;
        CountDownTimer timer = new CountDownTimer(startTimeInMilli, timeInterval) {
            @Override
            public void onFinish() {
                SharedPreferences.Editor editor = PreferenceUtils.getDefaultPreferences().edit();
                // Clearing the saved remaining time leaves nothing to resume after a finished
                // session.
                editor.putInt("lastPauseTime", 0);
                editor.apply();
                // the timer finished at least 15 seconds away from the planned end time
                if (Math.abs(endTime - TimeUtils.currentTimeMillis()) >= TimeUtils.secondsToMillis(15)) {
                    DataManager.instance.getPomodoroRepository().setTimeDeviated(true);
                }

                CountDownTimerService service = CountDownTimerService.this;
                // A finished work phase saves a record from sessionStartTime to now for the task
                // id in preferences (0 when absent), reports completion and moves to the next
                // phase. A finished rest phase returns to phase 0 and reports a cancel.
                if (service.phase == 0) {
                    Context workContext = service.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(workContext, "applicationContext");
                    service.workSessionCount = PomodoroUtils.loadWorkSessionCount(service.preferences, workContext);
                    AppLogger.info("complete +1");
                    if (service.phase == 0) {
                        CountDownTimerService.companion.setLastTotalTime(System.currentTimeMillis());
                        DataManager.instance.getPomodoroRepository().addPomodoroRecord(PreferenceUtils.getDefaultPreferences().getLong("POMO_TASK_ID", 0L), CountDownTimerService.companion.getSessionStartTime(), CountDownTimerService.companion.getLastTotalTime(), false, false);
                    }

                    PomodoroCallbacks.instance.onSessionComplete();
                    Context nextPhaseContext = service.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(nextPhaseContext, "applicationContext");
                    service.phase = PomodoroUtils.loadNextPhase(service.preferences, nextPhaseContext);
                } else {
                    service.phase = 0;
                    PomodoroCallbacks.instance.onSessionCancel();
                }

                // Re-read in both branches so the stop broadcast carries the stored count,
                // including after a rest phase where it was not loaded.
                service.workSessionCount = service.preferences.getInt(service.getString(R.string.key_work_session_count), 0);
                Context saveContext = service.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(saveContext, "applicationContext");
                // The phase is saved before stopping so the next start command, which reloads it,
                // continues from where this timer ended.
                PomodoroUtils.savePhase(service.preferences, saveContext, service.phase);
                AppLogger.debug("ring ring ring");
                SoundPlayer.instance.playRingtone();
                // stopSelf does not destroy the service at once, so the broadcast manager is still
                // set for the stop broadcast that follows.
                service.stopSelf();
                service.sendStopBroadcast();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                SharedPreferences.Editor editor;

                if (timeCur > 0L) {
                    // For non-negative ticks this reduces to millisUntilFinished: with timeCur
                    // 600000 and 599000 left, 600000 - 1000 = 599000. Both branches therefore
                    // report the same value.
                    long actualFinish = Math.max(0L, timeCur - (timeCur - millisUntilFinished));
                    LocalBroadcastManager manager = CountDownTimerService.this.getLocalBroadcastManager();
                    if (manager != null) {
                        manager.sendBroadcast((new Intent("net.galmetec.lifeup.countdown")).putExtra("countDownInMilli", actualFinish).putExtra("totalTimeInMilli", timePeriod));
                    }

                    // The statics feed Companion.checkCancelTimeAddExp, and lastPauseTime keeps
                    // the remaining milliseconds in preferences as an int.
                    lastSessionTime = timePeriod;
                    lastRemainingTime = actualFinish;
                    editor = PreferenceUtils.getDefaultPreferences().edit();
                    editor.putInt("lastPauseTime", (int)actualFinish);
                    editor.apply();
                } else {
                    LocalBroadcastManager manager = CountDownTimerService.this.getLocalBroadcastManager();
                    if (manager != null) {
                        manager.sendBroadcast((new Intent("net.galmetec.lifeup.countdown")).putExtra("countDownInMilli", millisUntilFinished).putExtra("totalTimeInMilli", timePeriod));
                    }

                    lastSessionTime = timePeriod;
                    lastRemainingTime = millisUntilFinished;
                    editor = PreferenceUtils.getDefaultPreferences().edit();
                    editor.putInt("lastPauseTime", (int)millisUntilFinished);
                    editor.apply();
                }

            }
        };
        this.countDownTimer = timer;
        return timer;
    }

    public final String getNotificationText() {
        // An absent key reads as "", which selects the text without a task name.
        String taskMessage = this.preferences.getString("POMO_TASK_MESSAGE", "");
        String text;
        if (!Intrinsics.areEqual(taskMessage, "")) {
            text = this.getString(R.string.pomodoro_notification_work_content_with_task, new Object[]{taskMessage});
            Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.pomod…t_with_task, taskMessage)");
        } else {
            text = this.getString(R.string.pomodoro_notification_work_content);
            Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.pomod…otification_work_content)");
        }

        return text;
    }

    /**
     * Broadcasts the current workSessionCount on the stop action; nothing is sent before onCreate
     * has set the manager.
     */
    public final void sendStopBroadcast() {
        LocalBroadcastManager manager = this.localBroadcastManager;
        if (manager != null) {
            manager.sendBroadcast((new Intent("net.galmetec.lifeup.stop.action")).putExtra("workSessionCount", this.workSessionCount));
        }

    }

    /**
     * Static accessors over session state shared by every instance and by outside callers.
     */
    public static final class Companion {
        public final long getLastTotalTime() {
            return lastTotalTime;
        }

        public final long getSessionStartTime() {
            return sessionStartTime;
        }

        // True when at most half of the last session was left; resets the session state.
        public final boolean checkCancelTimeAddExp() {
            boolean cancelTimeAddExp = false;
            // A zero session time means nothing has ticked since the last reset, so it returns
            // false and changes nothing.
            if (lastSessionTime == 0L) {
                return false;
            } else {
                // With a 1500000 ms session, 700000 ms left is at or below 750000 and gives true;
                // 800000 left gives false.
                if (lastRemainingTime <= lastSessionTime / 2L) {
                    cancelTimeAddExp = true;
                }

                // Resetting both values makes a second call return false until a timer ticks
                // again.
                lastRemainingTime = 0L;
                lastSessionTime = 0L;
                this.setLastTotalTime(System.currentTimeMillis());
                return cancelTimeAddExp;
            }
        }

        public final void setLastTotalTime(long time) {
            lastTotalTime = time;
        }
    }
}
