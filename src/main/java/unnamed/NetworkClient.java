/*
 * Builds one process-wide Retrofit instance at class load: a Gson with a fixed date format, an
 * OkHttp client with a chain of interceptors, a disk cache and 15-second timeouts, plus a logging
 * interceptor in debug mode. The cache and the logger sit behind Kotlin lazies that the Companion
 * reads, and the static getters expose the finished objects.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.Lazy;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.okhttp3.OkHttp3Instrumentation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class NetworkClient {

  @NotNull
  public static final Companion Companion = new Companion();

  @NotNull
  public static final Gson gson;

  @NotNull
  public static final Lazy<HttpLoggingInterceptor> loggingInterceptor;

  @NotNull
  public static final Lazy<Cache> cache;

  @NotNull
  public static final OkHttpClient client;

  public static final Retrofit retrofit;

  static {
    gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    loggingInterceptor = LazyKt.lazy(LoggingInterceptorSupplier.INSTANCE);
    cache = LazyKt.lazy(CacheSupplier.INSTANCE);
    // Application interceptors run in the order they are added here, while NetCacheInterceptor
    // runs as a network interceptor after the cache. Reading the cache lazy here creates the cache
    // during class loading, which calls AppUtils.getAppContext().getCacheDir(), so loading this
    // class depends on that context already being available.
    OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder().addNetworkInterceptor(new NetCacheInterceptor()).addInterceptor(new RequestInterceptor()).addInterceptor(new HeaderInterceptor()).cache(Companion.cacheFrom(Companion)).addInterceptor(new ResponseInterceptor()).addInterceptor(new TimeZoneHeaderInterceptor()).addInterceptor(new TokenInterceptor()).addInterceptor(new StatusInterceptor()).addInterceptor(new ResultInterceptor()).connectTimeout(15000L, TimeUnit.MILLISECONDS).readTimeout(15000L, TimeUnit.MILLISECONDS).writeTimeout(15000L, TimeUnit.MILLISECONDS);
    if (AppDebug.isDebugMode()) {
      // Added last, so the logger sees each request after every other application interceptor has
      // handled it.
      okhttpBuilder.addInterceptor(Companion.loggingInterceptorFrom(Companion));
    }

    // The client is built through the APM instrumentation wrapper
    client = !(okhttpBuilder instanceof OkHttpClient.Builder) ? okhttpBuilder.build() : OkHttp3Instrumentation.build(okhttpBuilder);

    // Bodies are converted with the Gson above, so its yyyy-MM-dd HH:mm:ss date format applies to
    // them.
    retrofit = new Retrofit.Builder()
          .baseUrl("https://api.service.example/")
          .client(client)
          .addConverterFactory(GsonConverterFactory.create(gson))
          .build();
  }

  public static final Lazy getCacheLazy() {
    return cache;
  }

  public static final Gson getGson() {
    return gson;
  }

  public static final Lazy getLoggingInterceptorLazy() {
    return loggingInterceptor;
  }

  public static final Retrofit getRetrofit() {
    return retrofit;
  }

  public static final class Companion {

    public Companion() {}

    public static final Cache cacheFrom(Companion companion) {
      return companion.getCache();
    }

    public static final HttpLoggingInterceptor loggingInterceptorFrom(Companion companion) {
      return companion.getLogging();
    }

    public final Cache getCache() {
      return (Cache)NetworkClient.cache.getValue();
    }

    @NotNull
    public final Gson getGson() {
      return NetworkClient.getGson();
    }

    @NotNull
    public final Retrofit getRetrofit() {
      Retrofit retrofit = NetworkClient.getRetrofit();
      return retrofit;
    }

    public final HttpLoggingInterceptor getLogging() {
      return (HttpLoggingInterceptor)NetworkClient.loggingInterceptor.getValue();
    }

  }

}
