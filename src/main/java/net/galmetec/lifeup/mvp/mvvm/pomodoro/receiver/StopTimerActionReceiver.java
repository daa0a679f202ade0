/*
 * Handles timer notification actions sent as broadcasts. The "action" string extra decides whether
 * the running timer is cancelled or completed. On completion it also stores whether the finish was
 * a skip.
 */
package net.galmetec.lifeup.mvp.mvvm.pomodoro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

import unnamed.PomodoroNotifier;
import unnamed.PomodoroPreferences;

public final class StopTimerActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        final SharedPreferences preferences = PomodoroPreferences.getPreferences();
        final String action = intent.getStringExtra("action");
        // A broadcast without the action extra does nothing. Any action other than the two cases
        // also falls through the switch and is ignored.
        if (action == null) {
            return;
        }
        switch (action) {
            case "cancel":
                PomodoroNotifier.cancelTimer(context, preferences);
                break;
            case "complete":
                // A missing extra reads as false, so the completion counts as a normal finish
                // rather than a skip.
                final boolean isSkip = intent.getBooleanExtra("isSkip", false);
                PomodoroNotifier.completeTimer(context, isSkip, false, 4, null);
                final SharedPreferences.Editor editor = PomodoroPreferences.getPreferences().edit();
                // This is written only after completeTimer returns, and apply saves it
                // asynchronously.
                editor.putBoolean("isLastTimeSkip", isSkip);
                editor.apply();
                break;
        }
    }
}
