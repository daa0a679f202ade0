/*
 * Handles uncaught exceptions process-wide by logging each crash, keeping a short newest-first
 * list of crash times in shared preferences, and restarting the application. initCrashHandler
 * stores the current default handler in the static previousHandler, which uncaughtException later
 * forwards to. The static flags isHandlingCrash and reportOnly decide whether a crash is only
 * reported or goes down the restart path. Crash times pass through loadCrashRecord, which reads
 * and trims the stored list, into saveCrashRecord, which prepends the current time and may raise
 * the crash-dialog flag.
 */
package unnamed;

import com.google.gson.JsonElement;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.galmetec.lifeup.application.ActivityManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.acra.reporter.ErrorReporterImpl;
import org.litepal.exceptions.InvalidAttributesException;

import retrofit2.HttpException;

import kotlin.text.StringsKt;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    /**
     * Shared handler object; all its state is in the static fields below, so any instance would
     * see the same state.
     */
    @NotNull
    public static final CrashHandler instance = new CrashHandler();
    
    /**
     * Holds the handler that was the default when initCrashHandler last ran, or null before that
     * or when no default existed; uncaughtException forwards to it unless it is this class.
     */
    @Nullable
    public static Thread.UncaughtExceptionHandler previousHandler = null;
    /**
     * Set once a crash enters the restart path, so any exception arriving afterwards, from this or
     * another thread, is at most reported and then ignored.
     */
    public static boolean isHandlingCrash = false;
    /**
     * When true, background-thread crashes are only reported and the app keeps running; it also
     * decides whether crashes arriving during handling get reported.
     */
    public static boolean reportOnly = false;
    
    /**
     * Before overwriting previousHandler, keeps the value from the prior call in lastCrashHandler,
     * which is null on the first call; except for the Crashlytics case, the branches below only
     * log which kind of handler was found.
     */
    public final void initCrashHandler() {
        final Thread.UncaughtExceptionHandler lastCrashHandler = previousHandler;
        Log.e("LifeUpApplication", "crashHandler init");
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        
        if (previousHandler instanceof CrashHandler) {
            Log.d("LifeUpApplication", "crashHandler is yourself");
        } else if (previousHandler != null
                && "CrashlyticsUncaughtExceptionHandler".equals(previousHandler.getClass().getSimpleName())) {
            // Matches Crashlytics by simple class name, then sets that handler's private
            // defaultHandler field to the handler saved by the previous call; any reflection
            // failure is printed and ignored.
            try {
                Field field = previousHandler.getClass().getDeclaredField("defaultHandler");
                field.setAccessible(true);
                field.set(previousHandler, lastCrashHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            Log.d("LifeUpApplication", "crashHandler is CrashlyticsUncaughtExceptionHandler");
        } else if (previousHandler instanceof ErrorReporterImpl) {
            Log.d("LifeUpApplication", "crashHandler is acra");
        } else {
            Log.d("LifeUpApplication", "crashHandler is "
                    + (previousHandler != null ? previousHandler.getClass().getSimpleName() : null));
        }
    }
    
    /**
     * Copies the input so the caller's list is left unchanged, since it may be the immutable
     * Collections.emptyList passed by loadCrashRecord; inserting at index 0 keeps the list newest
     * first.
     */
    public final void saveCrashRecord(List<Long> list) {
        List<Long> crashTimes = new ArrayList<>(list);
        crashTimes.add(0, System.currentTimeMillis());
        
        SharedPreferences.Editor editor = Prefs.getPrefs().edit();
        editor.putString("crashRecord", GsonUtils.toJson(crashTimes));
        // commit writes synchronously, so the record is stored before uncaughtException goes on to
        // restart.
        editor.commit();
        
        // Index 1 is the crash before this one; if it happened within 90 seconds, e.g. 40 seconds
        // earlier, shouldShowCrashDialog is set, while one 120 seconds earlier leaves it alone;
        // Math.abs also counts a stored time lying ahead of the clock.
        Long lastCrashTime = crashTimes.size() > 1 ? crashTimes.get(1) : null;
        if (lastCrashTime != null
                && Math.abs(System.currentTimeMillis() - lastCrashTime) <= TimeUtils.secondsToMillis(90)) {
            SharedPreferences.Editor dialogEditor = Prefs.getPrefs().edit();
            dialogEditor.putBoolean("shouldShowCrashDialog", true);
            dialogEditor.commit();
        }
    }
    
    /**
     * Reads the stored crash list and records the current crash; a missing, blank or unparseable
     * value counts as an empty history, and parse failures are logged and reported before falling
     * back.
     */
    public final void loadCrashRecord() {
        String crashRecordStr = Prefs.getPrefs().getString("crashRecord", "");
        if (crashRecordStr == null) {
            crashRecordStr = "";
        }
        List<Long> crashJson;
        if (StringsKt.isBlank(crashRecordStr)) {
            crashJson = Collections.emptyList();
        } else {
            try {
                crashJson = new ArrayList<>();
                // Converts each array element to a Long one at a time; a failure on any element
                // lands in the catches below and discards the whole list.
                for (JsonElement element : new JsonParser().parse(crashRecordStr).getAsJsonArray()) {
                    crashJson.add(JsonHelper.getGson().fromJson(element, Long.class));
                }
            } catch (JsonSyntaxException e) {
                AppLogger.error(e);
                CrashReporter.getInstance().report(e);
                crashJson = null;
            } catch (Exception e) {
                AppLogger.error(e);
                CrashReporter.getInstance().report(e);
                crashJson = null;
            }
        }
        if (crashJson == null) {
            crashJson = Collections.emptyList();
        }
        
        // With five or more stored times only the newest four are kept, so once saveCrashRecord
        // prepends the current time the list holds at most five; e.g. six stored times become four
        // plus the new one.
        if (!crashJson.isEmpty() && crashJson.size() >= 5) {
            //最多保留4个
            saveCrashRecord(new ArrayList<>(crashJson.subList(0, 4)));
        } else {
            saveCrashRecord(crashJson);
        }
    }
    
    public final void setReportOnly(boolean v) {
        reportOnly = v;
    }
    
    
    @Override
    public void uncaughtException(@NotNull Thread t, @NotNull Throwable e) {
        // A crash arriving while one is already being handled is reported only in reportOnly mode
        // and otherwise ignored, so handling never runs twice.
        if (isHandlingCrash) {
            if (reportOnly)
                CrashReporter.getInstance().report(e);
            return;
        }
        
        try {
            AppLogger.debug("t.id = " + t.getId() + " and Looper.getMainLooper().thread.id = "
                    + Looper.getMainLooper().getThread().getId());
            AppLogger.error(e);
            
            String message = e.getMessage();
            // Sets lowerDatabaseException for an InvalidAttributesException or a database
            // downgrade message, and commits it before any restart so the flag is kept.
            if (e instanceof InvalidAttributesException
                    || (message != null && message.contains("Can't downgrade database from"))) {
                SharedPreferences.Editor editor = Prefs.getPrefs().edit();
                editor.putBoolean("lowerDatabaseException", true);
                editor.commit();
            }//set db lower
            
            // A main-thread crash always ends in a restart, and the flag is set before recording
            // so later crashes return early. If previousHandler is this class, nothing is
            // forwarded and it waits 1 second. If it is null, it waits 1.5 seconds. Otherwise the
            // previous handler runs first, then 1.5 seconds pass before the restart.
            if (t.getId() == Looper.getMainLooper().getThread().getId()) {
                isHandlingCrash = true;
                loadCrashRecord();
                
                if (previousHandler instanceof CrashHandler) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    ActivityManager.Companion.restartApplication(true);
                } else if (previousHandler == null) {
                    try {
                        Thread.sleep(1500L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    ActivityManager.Companion.restartApplication(true);
                } else {
                    previousHandler.uncaughtException(t, e);
                    
                    try {
                        Thread.sleep(1500L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    ActivityManager.Companion.restartApplication(true);
                    
                }
                
            } else {
                // On background threads these three exception types are dropped with no report and
                // no restart; if the message mentions gms, temporary crash reporting is also
                // turned off through FeatureFlags2.
                if (e instanceof SecurityException || e instanceof HttpException || e instanceof SocketTimeoutException) {
                    if (message != null && message.contains("gms")) {
                        FeatureFlags2.Companion.disableTempCrashReport();
                    }
                    return;
                }
                // In reportOnly mode a background crash is reported and the app keeps running, and
                // the crash record is not touched.
                if (reportOnly) {
                    CrashReporter.getInstance().report(e);
                    return;
                }
                loadCrashRecord();
                
                // Set before forwarding and the 1-second wait, so crashes from other threads
                // during that time are ignored.
                isHandlingCrash = true;
                
                if (!(previousHandler instanceof CrashHandler) && previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                }
                
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                ActivityManager.Companion.restartApplication(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.getInstance().report(ex);
            
            loadCrashRecord();
            isHandlingCrash = true;
            
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException exx) {
                exx.printStackTrace();
            }
            
            ActivityManager.Companion.restartApplication(true);
        }
    }
    
    
}
