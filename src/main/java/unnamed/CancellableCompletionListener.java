/*
 * Delivers an async result to a listener on a given executor unless cancel came first. onComplete
 * only schedules delivery. The scheduled task checks the listener under the same lock that cancel
 * uses to clear it.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CancellableCompletionListener<TResult> implements CompletionHandler<TResult> {
    public final Object lock = new Object();
    public CompletionListener<TResult> listener;
    public Executor executor;

    public CancellableCompletionListener(Executor executor, CompletionListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    /**
     * Static accessors through which the anonymous task reaches the lock and listener fields.
     */
    public static Object lockOf(CancellableCompletionListener cancellableCompletionListener) {
        return cancellableCompletionListener.lock;
    }

    public static CompletionListener listenerOf(CancellableCompletionListener cancellableCompletionListener) {
        return cancellableCompletionListener.listener;
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            // Tasks already queued still run, but they find null and skip delivery.
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(AsyncResult<TResult> result) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (CancellableCompletionListener.lockOf(CancellableCompletionListener.this)) {
                    if (CancellableCompletionListener.listenerOf(CancellableCompletionListener.this) != null) {
                        // The listener runs while the lock is held, so a concurrent cancel waits
                        // until the callback returns.
                        CancellableCompletionListener.listenerOf(CancellableCompletionListener.this).onComplete(result);
                    }
                }
            }
        });
    }
}
