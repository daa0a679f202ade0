/*
 * Records a throwable as a non-fatal exception in Firebase Crashlytics; if getting the instance or
 * recording throws, that exception is logged through AppLogger instead of propagating.
 */
package unnamed;

import com.google.firebase.crashlytics.ktx.FirebaseCrashlyticsKt;
import com.google.firebase.ktx.Firebase;

import org.jetbrains.annotations.NotNull;

public final class CrashlyticsExceptionLogger implements CrashReporter {

    @Override
    public void report(@NotNull Throwable e) {
        try {
            FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE)
                    .recordException(e);
        } catch (Exception ex) {
            AppLogger.logError(ex);
        }
    }
}
