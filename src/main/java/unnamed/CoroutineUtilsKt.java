/*
 * Provides runCoroutine, which runs a suspending block inside a scope that shares the caller's
 * coroutine context and continuation.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineUtilsKt {

    /**
     * Runs the block undispatched in a scope bound to the caller's continuation.
     */
    @Nullable
    public static final <R> Object runCoroutine(@NotNull Function2<? super CoroutineScope, ? super Continuation<? super R>, ? extends Object> block,
            @NotNull Continuation<? super R> continuation) {
        // The scoped coroutine takes the caller's context and resumes the caller's continuation.
        ScopedCoroutine coroutine = new ScopedCoroutine<>(continuation.getContext(), continuation);
        // The block starts on the current thread without dispatching. It returns either the
        // block's value or the suspension marker.
        Object result = Undispatched.startUndispatchedOrReturn(coroutine, coroutine, block);
        // Debug probes are told about the suspension only when the block actually suspends. In
        // either case, the raw result goes back to the caller.
        if (result == CoroutineIntrinsics.getCoroutineSuspended()) {
            CoroutineProbes.probeCoroutineSuspended(continuation);
        }
        return result;
    }
}
