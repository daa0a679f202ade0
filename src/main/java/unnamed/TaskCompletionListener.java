/*
 * Passes a finished task to a listener on the given executor, but only when g() reports success.
 * The null check on the listener runs under lock, and static accessors expose the listener and the
 * lock to other code.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

public final class TaskCompletionListener<ResultT> implements vq0<ResultT> {
    public final Object lock = new Object();
    public final Executor executor;
    @Nullable
    public final lq0<? super ResultT> listener;

    public TaskCompletionListener(Executor executor, lq0<? super ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public static lq0 getListener(TaskCompletionListener owner) {
        return owner.listener;
    }

    public static Object getLock(TaskCompletionListener owner) {
        return owner.lock;
    }

    // Only successful results are handed on, and only while a listener is set.
    @Override
    public final void a(mq0<ResultT> task) {
        if (task.g()) {
            synchronized(this.lock) {
                if (this.listener == null) {
                    return;
                }
            }

            // The task is handed to the executor after the lock is released, so tq0 never starts
            // while this method holds the lock.
            this.executor.execute(new tq0(this, task));
        }
    }
}
