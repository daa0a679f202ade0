/*
 * OkHttp interceptor that marks successful responses as cacheable for Retrofit methods annotated
 * with Cacheable. After the request proceeds, it finds the calling method through the Invocation
 * tag and checks for a positive cacheTime. It then peeks at the JSON body to confirm the business
 * code is 200 before rewriting the headers. Any other response is returned unchanged.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import com.huawei.agconnect.apms.instrument.Instrumented;

import java.io.IOException;
import java.nio.charset.Charset;

import net.galmetec.lifeup.datasource.network.vo.ResultVO;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Invocation;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class NetCacheInterceptor implements Interceptor {
    public final int parseBusinessCode(Response response) {
        // A non-200 HTTP status, a missing body or any failure while parsing all yield -1.
        if (response.code() != 200) {
            return -1;
        }

        Object result;
        try {
            Result.Companion companion = Result.Companion;
            ResponseBody body = response.body();

            if (body == null) {
                return -1;
            }

            BufferedSource source = body.source();
            // Buffers the whole body and reads from a clone, so the original body stays unread for
            // whoever consumes the response.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            Charset charset = Charset.forName("UTF-8");

            String json = buffer.clone().readString(charset);

            ResultVO resultVO = (ResultVO) NetworkClient.Companion.getGson().fromJson(json, ResultVO.class);
            int businessCode = resultVO.getCode();

            result = businessCode;
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = ResultKt.createFailure(e);
        }

        // The catch stores a failure object rather than an Integer, so this check turns any
        // exception into -1.
        Integer intResult = (Integer) (result instanceof Integer ? result : null);
        return intResult != null ? intResult : -1;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");

        Request request = chain.request();
        Response originalResponse = chain.proceed(request);

        // Requests not made through Retrofit carry no Invocation tag and pass through as is.
        Invocation tag = request.tag(Invocation.class);
        if (tag == null) {
            return originalResponse;
        }

        Cacheable annotation = tag.method().getAnnotation(Cacheable.class);
        // A cacheTime of 0 or below is treated the same as a missing annotation.
        if (annotation == null || annotation.cacheTime() <= 0) {
            AppLogger.logInfo("NetCacheInterceptor", "don't go cache " + request.url());
            return originalResponse;
        }

        if (parseBusinessCode(originalResponse) != 200) {
            AppLogger.logInfo("NetCacheInterceptor", "don't go cache because business failed");
            return originalResponse;
        }

        AppLogger.logInfo("NetCacheInterceptor", "go cache " + request.url());

        long cacheTime = annotation.cacheTime();
        return originalResponse.newBuilder()
                .header("Cache-Control", "public, max-age=" + cacheTime)
                .removeHeader("Pragma")
                .build();
    }
}
