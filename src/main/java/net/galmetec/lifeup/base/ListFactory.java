/*
 * Lazy initializer behind MvvmFragment's listener list: the shared INSTANCE takes no arguments,
 * and each invoke returns a new empty CopyOnWriteArrayList, so each fragment's lazy field gets its
 * own list.
 */
package net.galmetec.lifeup.base;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import unnamed.ActivityResultListener2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ListFactory extends Lambda<CopyOnWriteArrayList<ActivityResultListener2>> implements
        Function0<CopyOnWriteArrayList<ActivityResultListener2>> {
    public static final ListFactory INSTANCE = new ListFactory();

    ListFactory() {
        super(0);
    }

    @NotNull
    @Override
    public final CopyOnWriteArrayList<ActivityResultListener2> invoke() {
        return new CopyOnWriteArrayList();
    }
}
