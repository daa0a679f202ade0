/*
 * Process-wide crash handler. init() saves the current default uncaught-exception handler in the
 * static crashHandler and, for the Crashlytics handler, rewires its inner default handler by
 * reflection. uncaughtException() logs the failure, flags a database-attribute error in
 * preferences, forwards to the saved handler unless it is this class, waits, then restarts the
 * application. The static isCrashing flag lets only the first fatal exception through.
 */
package net.galmetec.lifeup.base;

import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;

import net.galmetec.lifeup.application.ActivityManager;

import org.jetbrains.annotations.NotNull;
import org.litepal.exceptions.InvalidAttributesException;

import org.acra.reporter.ErrorReporterImpl;
import kotlin.jvm.internal.Intrinsics;
import unnamed.CrashReporter;
import unnamed.FeatureFlags2;
import unnamed.Prefs;
import kotlin.text.StringsKt;

public final class LifeUpUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static Thread.UncaughtExceptionHandler crashHandler;

    public static final LifeUpUncaughtExceptionHandler INSTANCE = new LifeUpUncaughtExceptionHandler();

    /**
     * If this class is already the default handler when init runs, crashHandler points at itself
     * and later exceptions are never forwarded.
     */
    public final void init(){
        // handler stored before this call; it becomes Crashlytics' default handler below
        Thread.UncaughtExceptionHandler previousHandler = crashHandler;
        String TAG = "LifeUpApplication";
        Log.e(TAG, "crashHandler init");
        // crashHandler is overwritten with the current default; the value from an earlier call
        // survives only in previousHandler.
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        if(crashHandler instanceof LifeUpUncaughtExceptionHandler)
        {
            Log.d(TAG,"crashHandler is yourself");
        }
        else
        {
            // Matched by simple class name, so the check needs no compile-time reference to the
            // Crashlytics class.
            if(Intrinsics.areEqual(crashHandler!=null?crashHandler.getClass().getSimpleName():null,"CrashlyticsUncaughtExceptionHandler")) {
                //Firebase Crashlytics
                if(crashHandler!=null) {

                    try {
                        // If the field is missing or cannot be set, the exception is printed and
                        // init carries on without rewiring.
                        Field defaultHandler = crashHandler.getClass().getDeclaredField("defaultHandler");
                        defaultHandler.setAccessible(true);
                        defaultHandler.set(crashHandler,previousHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "crashHandler is CrashlyticsUncaughtExceptionHandler");

                }
            }
            else if(crashHandler instanceof ErrorReporterImpl)
            {

                Log.d(TAG,"crashHandler is acra");
            }
            else
            {
                Log.d(TAG,"crashHandler is "+(crashHandler!=null?crashHandler.getClass().getSimpleName():null));

            }
        }
    }
    /**
     * Set before forwarding or restarting and never cleared here, so after the first handled crash
     * every later call returns at once.
     */
    public static boolean isCrashing;


    @Override
    public void uncaughtException(@NotNull Thread t, @NotNull Throwable e) {
        if(isCrashing){
            return;
        }
        try {
            String TAG = "ExceptionHandler";
            Log.e(TAG, "t.id = " + t.getId() + " and Looper.getMainLooper().thread.id = " + Looper.getMainLooper().getThread().getId());
            Log.e(TAG,e.getMessage()==null?"":e.getMessage());
            // commit() writes synchronously, so the lowerDatabaseException flag is on disk before
            // the restart that follows.
            if(e instanceof InvalidAttributesException) {
                SharedPreferences prefs = Prefs.getPrefs();
                SharedPreferences.Editor editor = prefs.edit();
                Intrinsics.checkNotNull(editor, "editor");
                editor.putBoolean("lowerDatabaseException", true);
                editor.commit();
            }
            // Thread ids decide whether the crash happened on the main thread.
            if(t.getId() == Looper.getMainLooper().getThread().getId())
            {
                isCrashing = true;

                if(!(crashHandler instanceof LifeUpUncaughtExceptionHandler) && crashHandler!=null){
                    crashHandler.uncaughtException(t,e);              //将异常交给之前设置的处理
                }

                // Sleeps 1000 ms when crashHandler is this class, otherwise 1500 ms, including
                // when crashHandler is null.
                if(crashHandler instanceof LifeUpUncaughtExceptionHandler){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
                else {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
                ActivityManager.Companion.restartApplication(true);
            }
            else{
                // A background SecurityException is neither forwarded nor followed by a restart,
                // and isCrashing stays false, so later exceptions are still handled.
                if(e instanceof SecurityException){
                    String message = e.getMessage();
                    // The match is case-sensitive because ignoreCase is false.
                    if (message != null && StringsKt.contains(message, "gms", false)) {
                        FeatureFlags2.Companion.disableTempCrashReport();
                    }
                }
                else {
                    isCrashing = true;
                    if (!(crashHandler instanceof LifeUpUncaughtExceptionHandler) && crashHandler != null) {
                        crashHandler.uncaughtException(t, e);              //将异常交给之前设置的处理
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                    ActivityManager.Companion.restartApplication(true);
                }
            }

        } catch (Exception e2) {
            e2.printStackTrace();
            CrashReporter.getInstance().recordException(e2);
            isCrashing = true;
            try {
                Thread.sleep(1500);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            ActivityManager.Companion.restartApplication(true);
        }
    }
}
