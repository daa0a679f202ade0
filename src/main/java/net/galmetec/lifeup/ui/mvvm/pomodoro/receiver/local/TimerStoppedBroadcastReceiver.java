/*
 * Lifecycle-bound receiver that runs stopCallback on every broadcast it gets, ignoring the context
 * and intent.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.receiver.local;

import android.content.Context;
import android.content.Intent;

import net.galmetec.lifeup.base.LifecycleBroadcastReceiver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;
import unnamed.Unit;

public final class TimerStoppedBroadcastReceiver extends LifecycleBroadcastReceiver {
    @NotNull
    public Function0<Unit> stopCallback;

    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        this.stopCallback.invoke();
    }

    /**
     * The base class gets a null owner and filter, and stopCallback is left unassigned, so it must
     * be set before any broadcast arrives.
     */
    protected TimerStoppedBroadcastReceiver() {
        super(null, null);
    }
}
