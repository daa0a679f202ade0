/*
 * Zero-argument Kotlin lambda that builds a new Retrofit on each invoke and serves here as a lazy
 * initializer.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory extends Lambda<Retrofit> implements Function0<Retrofit> {
    public static final RetrofitFactory INSTANCE = new RetrofitFactory();

    @Override
    public final Retrofit invoke() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // -Dweibo.api points it at this machine (the host sets it with the app's server stand-in).
        builder.baseUrl(System.getProperty("weibo.api", "https://api.weibo.com"));
        // Responses are parsed with the Gson instance from NetworkClient.Companion.
        builder.addConverterFactory(GsonConverterFactory.create(NetworkClient.Companion.getGson()));
        return builder.build();
    }

    public RetrofitFactory() {
        // Passes arity 0 to Kotlin's Lambda base class, matching Function0.
        super(0);
    }
}
