// Stand-in for Huawei AGConnect APMS (performance monitoring SDK, not on Maven Central):
// builds the OkHttp client or request as it is, without network monitoring.
package com.huawei.agconnect.apms.instrument.okhttp3;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    public static OkHttpClient build(OkHttpClient.Builder builder) {
        return builder.build();
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
