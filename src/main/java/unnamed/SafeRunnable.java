/*
 * Runnable that wraps execute so that checked and runtime exceptions go to an optional callback
 * instead of escaping run.
 */
package unnamed;

import androidx.annotation.Nullable;

public abstract class SafeRunnable implements Runnable {

    @Nullable public final ResultCallback2<?> callback;

    public SafeRunnable() {
        this.callback = null;
    }

    public SafeRunnable(@Nullable ResultCallback2<?> callback) {
        this.callback = callback;
    }

    public abstract void execute();

    @Nullable public final ResultCallback2<?> getCallback() {
        return callback;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            if (callback != null) {
                callback.setException(e);
            }
        }
    }
}
