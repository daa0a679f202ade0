// Stand-in for Huawei HMS Analytics (analytics SDK, not on Maven Central): turns on the log of
// events.
package com.huawei.hms.analytics;

public final class HiAnalyticsTools {
    static boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
    }
}
