package unnamed;

import java.io.IOException;

import net.galmetec.lifeup.config.http.host.HostManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Sends each request to the host that HostManager picks from the hosts config.
 */
public final class RequestInterceptor implements Interceptor {

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(HostManager.route(request.url())).build());
    }
}
