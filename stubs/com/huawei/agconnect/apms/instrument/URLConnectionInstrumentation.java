// Stand-in for Huawei AGConnect APMS (performance monitoring SDK, not on Maven Central):
// hands the connection back unwrapped.
package com.huawei.agconnect.apms.instrument;

import java.net.URLConnection;

public final class URLConnectionInstrumentation {
    private URLConnectionInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
