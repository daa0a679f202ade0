/*
 * Lifecycle-bound receiver that forwards the lastTime long extra of each broadcast to an optional
 * listener. A null intent or a missing extra is forwarded as 0, and nothing happens while the
 * listener is null.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.receiver.local;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LifecycleOwner;

import net.galmetec.lifeup.base.LifecycleBroadcastReceiver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class PositiveTimerBroadcastReceiver extends LifecycleBroadcastReceiver {
    @Nullable
    public Function1<? super Long, Unit> listener;

    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        long lastTime = intent != null ? intent.getLongExtra("lastTime", 0L) : 0L;
        Function1<? super Long, Unit> callback = this.listener;
        if (callback != null) {
            callback.invoke(lastTime);
        }

    }

    public PositiveTimerBroadcastReceiver(@NotNull LifecycleOwner lifecycleOwner, @NotNull IntentFilter intentFilter, @NotNull Function1<? super Long, Unit> onReceive) {
        this(lifecycleOwner, intentFilter);
        // Java runs the delegated constructor first, so these checks happen only after the owner
        // and filter have already reached the base class.
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(intentFilter, "intentFilter");
        Intrinsics.checkNotNullParameter(onReceive, "onReceive");
        this.listener = onReceive;
    }

    // Default-argument constructor: bit 2 of the mask selects the positive timer filter
    public PositiveTimerBroadcastReceiver(LifecycleOwner owner, IntentFilter filter, Function1 onReceive, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 replaces filter with one for "net.galmetec.lifeup.positive.timer", while
        // mask 0 keeps the given filter.
        this(owner, (mask & 2) != 0 ? new IntentFilter("net.galmetec.lifeup.positive.timer") : filter, onReceive);
    }

    public PositiveTimerBroadcastReceiver() {
        this(null, null);
    }

    public PositiveTimerBroadcastReceiver(@Nullable LifecycleOwner owner, @Nullable IntentFilter filter) {
        super(owner, filter);
    }
}
