/*
 * Builds the resume callback list for AppStateWatcher. Its shared INSTANCE is passed to
 * LazyKt.lazy, which calls invoke to create an empty copy-on-write list on first access.
 */
package net.galmetec.lifeup.base;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResumeListFactory extends
        Lambda<CopyOnWriteArrayList<Function0<? extends Unit>>> implements
        Function0<CopyOnWriteArrayList<Function0<? extends Unit>>> {
    public static final ResumeListFactory INSTANCE = new ResumeListFactory();

    public ResumeListFactory() {
        // Arity zero matches the no-argument Function0 contract.
        super(0);
    }

    @Override
    @NotNull
    public final CopyOnWriteArrayList<Function0<? extends Unit>> invoke() {
        return new CopyOnWriteArrayList<>();
    }
}
