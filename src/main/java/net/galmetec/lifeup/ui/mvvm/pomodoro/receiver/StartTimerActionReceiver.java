/*
 * Turns a notification action into a pomodoro phase and starts the timer for it. The phase index
 * is stored, the phase's length is read from the preferences, and the timer starts with that
 * length.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

import unnamed.AppPrefs;
import unnamed.PomodoroHelper;
import unnamed.PomodoroPrefs;

/**
 * The "phase finished" notification's actions (PomodoroNotifications): "start" begins a work
 * phase, "short" a short break and "long" a long break.
 */
public final class StartTimerActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        String action = intent.getStringExtra("action");
        int phase;
        // start maps to phase 0, short to 1 and long to 2; a missing or other action returns with
        // nothing stored or started.
        if ("start".equals(action)) {
            phase = 0;
        } else if ("short".equals(action)) {
            phase = 1;
        } else if ("long".equals(action)) {
            phase = 2;
        } else {
            return;
        }
        SharedPreferences preferences = AppPrefs.getPreferences();
        PomodoroPrefs.setCount(preferences, context, phase);
        PomodoroHelper.startTimer(PomodoroPrefs.getPhaseDuration(preferences, context, phase), 0, context);
    }
}
