/*
 * Asynchronous query that returns an Integer for a QueryRequest, wrapped in a PendingTask.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface CountRequester {

    PendingTask<Integer> query(@NonNull QueryRequest request);
}
