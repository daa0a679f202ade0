package unnamed;

import java.io.IOException;

import net.galmetec.lifeup.datasource.network.vo.ResultVO;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Logs every reply whose ResultVO carries a business code other than 200; the reply itself is
 * handed on unchanged.
 */
public final class ResultInterceptor implements Interceptor {

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() != 200 || response.body() == null) {
            return response;
        }
        try {
            // peekBody leaves the body unread for the callers.
            ResultVO<?> result = NetworkClient.getGson().fromJson(response.peekBody(Long.MAX_VALUE).string(), ResultVO.class);
            if (result != null && result.getCode() != 200) {
                AppLogger.logInfo("ResultInterceptor", chain.request().url().encodedPath() + " -> " + result.getCode() + " " + result.getMsg());
            }
        } catch (RuntimeException e) {
            AppLogger.logInfo("ResultInterceptor", "not a result: " + chain.request().url().encodedPath());
        }
        return response;
    }
}
