/*
 * Keeps three lazily built lists of no-argument callbacks and runs them from lifecycle events.
 * onStart marks the app visible and runs the foreground list, onStop marks it hidden and runs the
 * background list, and onResume runs the resume list. Callers register through the static add
 * methods on the single INSTANCE, and the foreground and background adders may also fire the new
 * callback at once, depending on startedCount.
 */
package net.galmetec.lifeup.base;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import logcat.LogPriority;
import logcat.LogcatKt;
import kotlin.Unit;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Dispatch tasks when the app changes foreground states. Use it to add callbacks for when the app
 * becomes visible.
 */
public final class AppStateWatcher implements DefaultLifecycleObserver {
    @NotNull
    public static final AppStateWatcher INSTANCE = new AppStateWatcher();

    /**
     * Each list is built by its factory's invoke on first access, so none exists until a getter or
     * adder runs.
     */
    @NotNull
    public static final Lazy foregroundCallbacks$delegate = LazyKt.lazy(ForegroundListFactory.INSTANCE);
    @NotNull
    public static final Lazy backgroundCallbacks$delegate = LazyKt.lazy(BackgroundListFactory.INSTANCE);
    @NotNull
    public static final Lazy resumeCallbacks$delegate = LazyKt.lazy(ResumeListFactory.INSTANCE);

    /** Set once the application is visible. */
    public static boolean visible;
    /** Checked when callbacks are registered. */
    public static int startedCount;

    private AppStateWatcher() {}

    public final CopyOnWriteArrayList<Function0<Unit>> getForegroundCallbacks() {
        return (CopyOnWriteArrayList<Function0<Unit>>) foregroundCallbacks$delegate.getValue();
    }

    public final CopyOnWriteArrayList<Function0<Unit>> getBackgroundCallbacks() {
        return (CopyOnWriteArrayList<Function0<Unit>>) backgroundCallbacks$delegate.getValue();
    }

    public final CopyOnWriteArrayList<Function0<Unit>> getResumeCallbacks() {
        return (CopyOnWriteArrayList<Function0<Unit>>) resumeCallbacks$delegate.getValue();
    }

    @Override
    public void onResume(@NotNull LifecycleOwner owner) {
        LogcatKt.logcat(this, LogPriority.DEBUG, null, () -> "onForeground(onResume)");
        // The loop walks a snapshot of the copy-on-write list, so a callback that adds or removes
        // callbacks does not change this pass; the change shows on the next event.
        for (Function0<Unit> callback : getResumeCallbacks()) {
            callback.invoke();
        }
    }

    @Override
    public void onStart(@NotNull LifecycleOwner owner) {
        LogcatKt.logcat(this, LogPriority.DEBUG, null, () -> "onForeground(onStart)");
        // This is set before the callbacks run, so isVisible already reports true inside them.
        visible = true;
        for (Function0<Unit> callback : getForegroundCallbacks()) {
            callback.invoke();
        }
    }

    @Override
    public void onStop(@NotNull LifecycleOwner owner) {
        LogcatKt.logcat(this, LogPriority.DEBUG, null, () -> "onBackground(onResume)");
        // This is cleared before the callbacks run, so isHidden already reports true inside them.
        visible = false;
        for (Function0<Unit> callback : getBackgroundCallbacks()) {
            callback.invoke();
        }
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isHidden() {
        return !isVisible();
    }

    /**
     * Duplicates are kept, so a callback added twice runs twice per start. When startedCount is 1,
     * for example, the callback is added and then invoked once right away.
     */
    public static final void addForegroundCallback(@NotNull Function0<Unit> callback) {
        INSTANCE.getForegroundCallbacks().add(callback);
        if (startedCount > 0) {
            callback.invoke();
        }
    }

    public static final void addBackgroundCallback(@NotNull Function0<Unit> callback) {
        INSTANCE.getBackgroundCallbacks().add(callback);
        // This mirrors the foreground case: the callback fires at once only while startedCount is
        // exactly zero.
        if (startedCount == 0) {
            callback.invoke();
        }
    }

    public static final void addResumeCallback(@NotNull Function0<Unit> callback) {
        INSTANCE.getResumeCallbacks().add(callback);
    }

    /**
     * Only the first entry equal to callback is removed, so a callback added twice still runs once
     * per start after one removal.
     */
    public static final void removeForegroundCallback(@NotNull Function0<Unit> callback) {
        INSTANCE.getForegroundCallbacks().remove(callback);
    }
}
