/*
 * Accumulates byte counts for a GraphRequest and passes progress to its OnProgressCallback, either
 * directly or posted on a Handler. Callers grow the expected total with addExpectedTotal and the
 * progress with addProgress, which triggers a report once enough progress has built up.
 */
package unnamed;

import android.os.Handler;

import com.facebook.GraphRequest;

public class RequestProgressTracker {
    public final GraphRequest request;
    public final Handler handler;
    public long expectedTotal;
    public long progress;
    public long lastReportedProgress;
    public final long reportThreshold;

    public RequestProgressTracker(Handler handler, GraphRequest request) {
        this.request = request;
        this.handler = handler;
        reportThreshold = SdkConfig.getProgressThreshold();
    }

    public void addProgress(long size) {
        progress += size;
        // With a threshold of 8192 and the last report at 0, adding 4000 to 5000 reaches 9000 and
        // reports. While expectedTotal is 0 this test always passes, but reportProgress then does
        // nothing.
        if (progress >= lastReportedProgress + reportThreshold || progress >= expectedTotal) {
            reportProgress();
        }
    }

    public void addExpectedTotal(long size) {
        expectedTotal += size;
    }

    public void reportProgress() {
        if (progress <= lastReportedProgress) {
            return;
        }
        GraphRequest.Callback callback = request.getCallback();
        // lastReportedProgress moves only inside this branch, so without a progress callback or an
        // expected total nothing is marked as reported.
        if (expectedTotal > 0 && callback instanceof GraphRequest.OnProgressCallback) {
            // The values are copied into finals so a posted report shows the numbers from this
            // moment, not later ones.
            final long currentProgress = progress;
            final long totalToReport = expectedTotal;
            final GraphRequest.OnProgressCallback progressCallback = (GraphRequest.OnProgressCallback)callback;
            Handler targetHandler = handler;
            if (targetHandler == null) {
                progressCallback.onProgress(currentProgress, totalToReport);
            } else {
                targetHandler.post(new Runnable() {
                    public void run() {
                        // Skips the callback when CrashReporter3 flags this runnable, and sends
                        // any throwable from the callback to CrashReporter3.
                        if (CrashReporter3.isCrashing(this)) {
                            return;
                        }

                        try {
                            progressCallback.onProgress(currentProgress, totalToReport);
                        } catch (Throwable throwable) {
                            CrashReporter3.handleThrowable(throwable, this);
                        }

                    }
                });
            }

            lastReportedProgress = progress;
        }

    }
}
