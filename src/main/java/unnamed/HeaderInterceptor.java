/*
 * Adds a client-version-code header with the build's version code to each request through this
 * OkHttp interceptor, replacing any header of that name.
 */
package unnamed;

import java.io.IOException;

import net.galmetec.lifeup.BuildConfig;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the server which app version sends the request.
 */
public final class HeaderInterceptor implements Interceptor {

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("client-version-code", String.valueOf(BuildConfig.VERSION_CODE))
                .build());
    }
}
