// Stand-in for Huawei HMS Analytics (analytics SDK, not on Maven Central): hands out the
// instance that events are logged to.
package com.huawei.hms.analytics;

import android.app.Activity;

public final class HiAnalytics {
    private static final HiAnalyticsInstance INSTANCE = new HiAnalyticsInstance();

    public static HiAnalyticsInstance getInstance(Activity activity) {
        return INSTANCE;
    }
}
