/*
 * Builds a coroutine context from a single-thread dispatcher named DB, a SupervisorJob and the
 * element that IoDispatcher supplies.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.ThreadPoolDispatcherKt;

import org.jetbrains.annotations.NotNull;

public final class DbCoroutines {

    @NotNull
    public static final ExecutorCoroutineDispatcher dbScope = ThreadPoolDispatcherKt.newSingleThreadContext("DB");

    @NotNull
    public static final CoroutineContext dbContext() {
        // Each call creates a new SupervisorJob, so contexts from separate calls share no parent
        // job.
        return dbScope.plus(SupervisorKt.SupervisorJob(null)).plus(IoDispatcher.INSTANCE.get());
    }
}
