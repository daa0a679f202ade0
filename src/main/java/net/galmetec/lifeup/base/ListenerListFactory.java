/*
 * Zero-argument Kotlin function that returns a new, empty copy-on-write list of result listeners
 * on each invoke. MvpFragment passes INSTANCE to lazy, so each fragment gets a separate list on
 * first use.
 */
package net.galmetec.lifeup.base;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import unnamed.ActivityResultListener2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ListenerListFactory extends Lambda<CopyOnWriteArrayList<ActivityResultListener2>> implements Function0<CopyOnWriteArrayList<ActivityResultListener2>> {
    public static final ListenerListFactory INSTANCE = new ListenerListFactory();

    @Override
    public final @NotNull CopyOnWriteArrayList<ActivityResultListener2> invoke() {
        return new CopyOnWriteArrayList<ActivityResultListener2>();
    }

    public ListenerListFactory() {
        super(0);
    }
}
