/*
 * Supplies a lazily created, process-wide AnalyticsStore, guarded by CrashReporter3 so that
 * callers get null instead of an exception.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.HashMap;

@RestrictTo(value = {RestrictTo.Scope.LIBRARY_GROUP})
public class AnalyticsStore {
    public static AnalyticsStore instance;

    public AnalyticsStore() {
        new HashMap<>();
    }


    // Returns null without building anything when CrashReporter3 reports this class as crashing,
    // and also when construction throws after the throwable is handed to handleThrowable. Callers
    // must handle null.
    public static synchronized AnalyticsStore getInstance() {
        if (CrashReporter3.isCrashing(AnalyticsStore.class)) {
            return null;
        }
        try {
            if (instance == null) {
                instance = new AnalyticsStore();
            }
            return instance;
        } catch (Throwable e) {
            CrashReporter3.handleThrowable(e, AnalyticsStore.class);
            return null;
        }
    }

}
