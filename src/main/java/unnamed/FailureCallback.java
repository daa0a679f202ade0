/*
 * Callback interface that receives the Exception when an operation fails.
 */
package unnamed;

public interface FailureCallback {
    void onFailure(Exception exc);
}
