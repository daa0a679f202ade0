/*
 * Broadcast receiver that passes each broadcast to the delegate it was built with.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DelegatingReceiver extends BroadcastReceiver {
    public final BroadcastDelegate delegate;

    public DelegatingReceiver(BroadcastDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The context and intent are passed on unchanged, and nothing else is done here.
        this.delegate.onReceive(context, intent);
    }
}
