// Stand-in for Huawei AGConnect APMS (performance monitoring SDK, not on Maven Central):
// traces are not recorded here.
package com.huawei.agconnect.apms.instrument;

public final class TraceManager {
    private TraceManager() {
    }

    public static void startActivityTrace(String activityName) {
    }
}
