package unnamed;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * When the server can't be reached, answers from the response cache; OkHttp answers 504 when
 * nothing is cached, which StatusInterceptor reports as no network.
 */
public final class ResponseInterceptor implements Interceptor {

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            AppLogger.logInfo("ResponseInterceptor", "offline, using cache for " + request.url());
            return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
        }
    }
}
