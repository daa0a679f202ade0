package unnamed;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

/**
 * Reports caught exceptions that the app goes on after. The shared instance writes them to
 * Android's log with their stack trace; CrashReporter2 hands them to AGConnect Crash instead.
 */
public interface CrashReporter {

    @NotNull
    CrashReporter instance = throwable -> Log.e("CrashReporter", String.valueOf(throwable), throwable);

    void report(@NotNull Throwable throwable);

    default void recordException(@NotNull Throwable throwable) {
        report(throwable);
    }

    default void record(@NotNull Throwable throwable) {
        report(throwable);
    }

    default void reportException(@NotNull Throwable throwable) {
        report(throwable);
    }

    default void logException(@NotNull Throwable throwable) {
        report(throwable);
    }

    @NotNull
    static CrashReporter getInstance() {
        return instance;
    }

    @NotNull
    static CrashReporter get() {
        return instance;
    }

    @NotNull
    static CrashReporter instance() {
        return instance;
    }
}
