/*
 * Supplies one shared coroutine scope that runs work on the IO dispatcher under a supervisor job,
 * with a shared handler for uncaught failures. The handler records each such exception with the
 * crash reporter and logs it before the debug-mode check decides whether it propagates.
 */
package net.galmetec.lifeup.base.coroutine;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

import unnamed.AppDebug;
import unnamed.AppLogger;
import unnamed.CrashReporter;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlin.coroutines.CoroutineContext;

public final class DatabaseScope implements CoroutineScope {
    public static final DatabaseScope INSTANCE;
    @NotNull
    public static final CoroutineExceptionHandler handler;
    
    @NotNull
    @Override
    public CoroutineContext getCoroutineContext() {
        // A new SupervisorJob is built on every call, so one failing child coroutine does not
        // cancel its siblings.
        return Dispatchers.getIO()
                .plus(SupervisorKt.SupervisorJob(null))
                .plus(getHandler());
    }
    
    private DatabaseScope() {
        super();
    }
    
    static {
        INSTANCE = new DatabaseScope();
        final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            ExceptionHandler(CoroutineExceptionHandler.Key key) {
                super(key);
            }
            
            @Override
            public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
                CrashReporter.getInstance().recordException(exception);
                AppLogger.e("Error: " + exception);
                // Already recorded and logged above; rethrown only in debug mode, otherwise
                // swallowed here.
                if (AppDebug.isDebugMode()){
                    throw sneakyThrow(exception);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        // Registering under CoroutineExceptionHandler.Key is what lets coroutines find this
        // handler in their context.
        handler = new ExceptionHandler(CoroutineExceptionHandler.Key);
    }
    
    @NotNull
    public final CoroutineExceptionHandler getHandler() {
        return handler;
    }
}
