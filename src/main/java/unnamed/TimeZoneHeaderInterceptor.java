/*
 * OkHttp interceptor that sets the local-time-zone-gmt header on every outgoing request to the
 * offset from TimeZoneUtils, then passes the rebuilt request on down the chain.
 */
package unnamed;

import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class TimeZoneHeaderInterceptor implements Interceptor {

    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        // header() replaces any existing value for this name rather than adding a second one.
        Request.Builder builder = chain.request().newBuilder().header("local-time-zone-gmt",
                TimeZoneUtils.Companion.getOffset());
        Request request = !(builder instanceof Request.Builder) ? builder.build()
                : OkHttp3Instrumentation.build(builder);
        return chain.proceed(request);
    }
}
