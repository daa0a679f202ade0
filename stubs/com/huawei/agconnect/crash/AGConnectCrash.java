// Stand-in for Huawei AGConnect Crash (crash-report SDK, not on Maven Central): nothing is sent;
// a recorded exception goes to the device log.
package com.huawei.agconnect.crash;

import android.util.Log;

public final class AGConnectCrash {
    private static final AGConnectCrash INSTANCE = new AGConnectCrash();

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("AGConnectCrash", "recorded exception", throwable);
    }
}
