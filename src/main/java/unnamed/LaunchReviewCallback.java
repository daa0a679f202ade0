/*
 * Reacts when the review flow info arrives by releasing the manager's service connection and
 * logging the event.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public class LaunchReviewCallback<T> extends ReviewCallbackBase {
    public final ReviewManager2 manager;
    public final Logger logger;
    public final ResultCallback2<T> taskSource;

    public LaunchReviewCallback(ReviewManager2 manager, Logger logger, ResultCallback2 taskSource) {
        this.manager = manager;
        this.logger = logger;
        this.taskSource = taskSource;
    }

    @Override
    public void onGetLaunchReviewFlowInfo(Bundle bundle) throws RemoteException {
        // The release comes before the log line, so the connection is freed even if logging
        // throws. The bundle's contents are not read here.
        this.manager.connection.release();
        this.logger.info("onGetLaunchReviewFlowInfo");
    }
}
