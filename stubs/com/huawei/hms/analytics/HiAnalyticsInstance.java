// Stand-in for Huawei HMS Analytics (analytics SDK, not on Maven Central): nothing is sent; an
// event goes to the device log when logging is on.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

public final class HiAnalyticsInstance {
    public void onEvent(String event, Bundle params) {
        if (HiAnalyticsTools.logEnabled) Log.d("HiAnalytics", event + " " + params);
    }
}
