/*
 * Handles the complete and cancel actions of pomodoro notification broadcasts; any other or
 * missing action is ignored. Completing passes the isSkip extra, which is false when absent, to
 * PomodoroHelper and then stores it as isLastTimeSkip in the pomodoro preferences. Cancelling
 * hands the pomodoro preferences to PomodoroHelper.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

import unnamed.AppPrefs;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PomodoroHelper;

public final class StopTimerActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        SharedPreferences sp = AppPrefs.getPomoPrefs();
        String action = intent.getStringExtra("action");
        if (Intrinsics.areEqual(action, "complete")) {
            boolean isSkip = intent.getBooleanExtra("isSkip", false);
            PomodoroHelper.completePomodoro(context, isSkip, false);
            SharedPreferences.Editor editor = AppPrefs.getPomoPrefs().edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putBoolean("isLastTimeSkip", isSkip);
            // apply writes the preference asynchronously and does not report failure.
            editor.apply();
        } else if (Intrinsics.areEqual(action, "cancel")) {
            PomodoroHelper.cancelPomodoro(context, sp);
        }

    }
}
