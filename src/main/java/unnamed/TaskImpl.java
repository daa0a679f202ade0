package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Completes once, with a result, an exception or a cancellation. The first setter wins, and later
 * calls are ignored.
 */
public final class TaskImpl<TResult> extends Task<TResult> {
    public final Object lock = new Object();
    /**
     * Set to null after notification. Registration checks complete first, so nothing is added
     * after that.
     */
    public List<OnCompleteListener<TResult>> listeners =
            new ArrayList<>();
    public boolean complete;
    /**
     * volatile lets h() read the flag without taking the lock.
     */
    public volatile boolean canceled;
    public TResult result;
    public Exception exception;

    /**
     * Adds a listener run on the given executor. If the Task is already complete, the listener
     * is notified immediately.
     */
    @Override
    public final Task<TResult> a(
            Executor executor,
            OnSuccessListener<TResult> listener) {
        addCompletionListener(new CancellableCompletionListener<>(executor, listener));
        return this;
    }


    @Override
    public final Task<TResult> b(OnFailureListener listener) {
        return c(TaskExecutors.c(), listener);
    }


    @Override
    public final Task<TResult> c(
            Executor executor,
            OnFailureListener listener) {
        addCompletionListener(new CancellableFailureListener<>(executor, listener));
        return this;
    }


    @Override
    public final Task<TResult> d(OnCanceledListener<TResult> listener) {
        return e(TaskExecutors.c(), listener);
    }


    @Override
    public final Task<TResult> e(
            Executor executor,
            OnCanceledListener<TResult> listener) {
        addCompletionListener(new CancellableCanceledListener<>(executor, listener));
        return this;
    }


    @Override
    public final Exception f() {
        synchronized (lock) {
            return exception;
        }
    }


    @Override
    public final TResult g() {
        synchronized (lock) {
            if (exception != null) {
                // A stored exception is rethrown wrapped. A canceled task returns a null result.
                throw new RuntimeException(exception);
            }
            return result;
        }
    }


    @Override
    public final boolean h() {
        return canceled;
    }


    @Override
    public final boolean i() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public final boolean j() {
        synchronized (lock) {
            // Success means complete, not canceled and no exception.
            return complete && !h() && exception == null;
        }
    }

    public final Task<TResult> addCompletionListener(OnCompleteListener<TResult> listener) {
        // When the task is already complete, the listener runs outside the lock and may call back
        // into this task. Listeners added earlier run inside the lock from notifyListeners.
        boolean done;
        synchronized (lock) {
            done = i();
            if (!done) {
                listeners.add(listener);
            }
        }
        if (done) {
            listener.onComplete(this);
        }
        return this;
    }


    /**
     * Marks this Task as failed. All the registered {@code OnCompleteListener}s are called
     * synchronously. Does nothing if the Task is already complete.
     */
    public final void setException(Exception e) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            exception = e;
            // Wakes threads waiting on lock.
            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * Marks this Task as successfully completed. All the registered {@code OnCompleteListener}s
     * are called synchronously. Does nothing if the Task is already complete.
     */
    public final void setResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            this.result = result;
            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * Cancels the Task. Returns {@code true} if the task is canceled. Otherwise, it returns {@code
     * false}.
     */
    public final boolean trySetCancelled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
            lock.notifyAll();
            notifyListeners();
            return true;
        }
    }

    /**
     * Notifies all registered listeners of completion and clears the listener list.
     */
    public final void notifyListeners() {
        synchronized (lock) {
            // An exception from a listener propagates out of the setter. Checked exceptions are
            // wrapped in RuntimeException first.
            for (OnCompleteListener<TResult> listener : listeners) {
                try {
                    listener.onComplete(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e2) {
                    throw new RuntimeException(e2);
                }
            }
            this.listeners = null;
        }
    }
}
