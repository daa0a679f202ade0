/*
 * Builds a new, empty copy-on-write list of activity result listeners on each invoke. MvvmActivity
 * hands the shared INSTANCE to lazy, so each activity gets its own list on first use.
 */
package net.galmetec.lifeup.base;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import unnamed.ActivityResultListener2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityListenerListFactory extends Lambda<CopyOnWriteArrayList<ActivityResultListener2>> implements Function0<CopyOnWriteArrayList<ActivityResultListener2>> {
    public static final ActivityListenerListFactory INSTANCE = new ActivityListenerListFactory();

    @Override
    public final @NotNull CopyOnWriteArrayList<ActivityResultListener2> invoke() {
        return new CopyOnWriteArrayList<ActivityResultListener2>();
    }

    public ActivityListenerListFactory() {
        // The 0 passed to Lambda is the arity of this zero-argument function.
        super(0);
    }
}
