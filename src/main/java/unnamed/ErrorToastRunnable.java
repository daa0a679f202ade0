/*
 * Shows a toast reading "Error: " followed by the throwable's string form; GlobalCoroutineScope's
 * handler posts it to the main thread.
 */
package unnamed;

public final class ErrorToastRunnable implements Runnable {
    public final Throwable throwable;

    public ErrorToastRunnable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        final String message = "Error: " + throwable;

        ToastHelper.Companion.showToast(message);
    }
}
