/*
 * Receives start, integer progress and dismiss notifications from its caller.
 */
package unnamed;

public interface ProgressCallback {
    void onStart();

    void onProgress(int progress);

    void onDismiss();
}
