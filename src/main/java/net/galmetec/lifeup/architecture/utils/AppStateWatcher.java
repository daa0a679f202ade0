/*
 * Keeps a single shared record of whether the app is in the foreground and passes each of three
 * app-state callbacks to its own list of listeners. Each callback writes a debug log line when the
 * logger accepts that priority. Start then sets the static foreground flag to true, background
 * sets it to false, and resume leaves it as it is. Each callback then invokes every Callback0 in
 * its list. The lists are CopyOnWriteArrayLists, so a listener can add or remove listeners during
 * a pass without breaking the iteration.
 */
package net.galmetec.lifeup.architecture.utils;

import androidx.lifecycle.f_2;

import appstate.BackgroundListenersInit;
import appstate.ResumeListenersInit;
import appstate.StartListenersInit;

import com.bumptech.glide.d_2;

import functions.Callback0;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import lazyinit.SynchronizedLazyValue;

import logging.LogPriority;
import logging.Logger;
import logging.LoggerHolder;

import loglevel.LogLevel;

import logtag.LogTags;

public final class AppStateWatcher implements f_2 {

    public static final AppStateWatcher INSTANCE = new AppStateWatcher();
    public static boolean foreground;
    /**
     * Each list is built by its initializer on the first getValue() call, and the callbacks below
     * cast that value to CopyOnWriteArrayList.
     */
    public static final SynchronizedLazyValue startListeners = d_2.r(StartListenersInit.INSTANCE);
    public static final SynchronizedLazyValue backgroundListeners = d_2.r(BackgroundListenersInit.INSTANCE);
    public static final SynchronizedLazyValue resumeListeners = d_2.r(ResumeListenersInit.INSTANCE);

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private AppStateWatcher() {}

    // App came to the foreground (start).
    @Override
    public final void c() {
        LogLevel level = LogLevel.DEBUG;
        String tag = LogTags.tagOf(LogTags.classOf(this));
        LogPriority priority = LogTags.priorityOf(level);
        Logger logger = LoggerHolder.logger;
        if (logger.isLoggable(priority)) {
            // When tagOf yields null, a tag derived from this object is used, so the log line
            // always has a tag.
            logger.log(priority, tag == null ? com.bumptech.glide.f_2.v(this) : tag, "onForeground(onStart)");
        }
        // The flag is set before any listener runs, so a listener that reads foreground already
        // sees true.
        foreground = true;
        Iterator it = ((CopyOnWriteArrayList) startListeners.getValue()).iterator();
        while (it.hasNext()) {
            ((Callback0) it.next()).invoke();
        }
    }

    // App went to the background.
    @Override
    public final void d() {
        LogLevel level = LogLevel.DEBUG;
        String tag = LogTags.tagOf(LogTags.classOf(this));
        LogPriority priority = LogTags.priorityOf(level);
        Logger logger = LoggerHolder.logger;
        if (logger.isLoggable(priority)) {
            logger.log(priority, tag == null ? com.bumptech.glide.f_2.v(this) : tag, "onBackground(onResume)");
        }
        // The flag is cleared before the background listeners run, so they already see false.
        foreground = false;
        Iterator it = ((CopyOnWriteArrayList) backgroundListeners.getValue()).iterator();
        while (it.hasNext()) {
            ((Callback0) it.next()).invoke();
        }
    }

    // App resumed in the foreground.
    @Override
    public final void e() {
        LogLevel level = LogLevel.DEBUG;
        String tag = LogTags.tagOf(LogTags.classOf(this));
        LogPriority priority = LogTags.priorityOf(level);
        Logger logger = LoggerHolder.logger;
        if (logger.isLoggable(priority)) {
            logger.log(priority, tag == null ? com.bumptech.glide.f_2.v(this) : tag, "onForeground(onResume)");
        }
        // Resume does not write foreground; only c() and d() change it.
        Iterator it = ((CopyOnWriteArrayList) resumeListeners.getValue()).iterator();
        while (it.hasNext()) {
            ((Callback0) it.next()).invoke();
        }
    }
}
