// Stand-in for LitePal's async executors, written for this project: runs a database job on one
// background thread, in order, and hands its result to the listener on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor<R> {
    interface Listener<R> {
        void onResult(R result);
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "litepal-async");
        t.setDaemon(true);
        return t;
    });

    private R result;
    private boolean done;
    private Listener<R> listener;

    AsyncExecutor(Callable<R> job) {
        WORKER.execute(() -> {
            try {
                finish(job.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private synchronized void finish(R r) {
        result = r;
        done = true;
        deliver();
    }

    synchronized void onResult(Listener<R> l) {
        listener = l;
        deliver();
    }

    private void deliver() {
        if (!done || listener == null) return;
        Listener<R> l = listener;
        R r = result;
        listener = null;
        new Handler(Looper.getMainLooper()).post(() -> l.onResult(r));
    }
}
