/*
 * Process-wide coroutine scope that runs work on the default dispatcher and routes uncaught
 * coroutine failures to one shared handler. The handler logs the throwable and reports it. For
 * anything but cancellation it also posts an error toast to the main thread. In debug mode it then
 * rethrows the throwable.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import org.jetbrains.annotations.NotNull;

public final class GlobalCoroutineScope implements CoroutineScope {

    @NotNull
    public static final GlobalCoroutineScope INSTANCE = new GlobalCoroutineScope();

    @NotNull
    public static final CoroutineExceptionHandler exceptionHandler;

    @NotNull
    @Override
    public CoroutineContext getCoroutineContext() {
        // Each call builds a new job from SupervisorJob, so scopes obtained by
        // separate calls share no parent job.
        return Dispatchers.getDefault()
                .plus(SupervisorKt.SupervisorJob(null))
                .plus(exceptionHandler);
    }

    static {
        CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
        // Registered under CoroutineExceptionHandler.Key, so the coroutine context finds it as its
        // exception handler element.
        final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            LoggingExceptionHandler(CoroutineExceptionHandler.Key key) {
                super(key);
            }

            @Override
            public void handleException(@NotNull CoroutineContext context, @NotNull Throwable throwable) {
                AppLogger.logError(throwable);
                CrashReporter.getInstance().report(throwable);

                // Cancellation is still logged and reported, but no toast is shown for it.
                if (!(throwable instanceof CancellationException)) {
                    MainThreadPoster.mainHandler.post(new ErrorToastRunnable(throwable));
                }

                // The rethrow comes after logging, reporting and posting the toast, so those still
                // happen in debug mode.
                if (AppDebug.isDebugMode()) {
                    // sneakyThrow never returns; the outer throw only lets the call stand as a
                    // statement that ends the method.
                    throw sneakyThrow(throwable);
                }
            }

            // Rethrows a checked throwable without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        // Built once in the static initializer and shared by every context this scope returns.
        exceptionHandler = new LoggingExceptionHandler(key);
    }
}
