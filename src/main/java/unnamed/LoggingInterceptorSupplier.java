package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

public final class LoggingInterceptorSupplier extends Lambda<HttpLoggingInterceptor> implements Function0<HttpLoggingInterceptor> {

  public static final LoggingInterceptorSupplier INSTANCE = new LoggingInterceptorSupplier();

  @NotNull
  @Override
  public final HttpLoggingInterceptor invoke() {
    // Log lines go to HttpLogPrinter.
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogPrinter());
    // BODY logs headers and full request and response bodies. NetworkClient installs this only
    // when AppDebug.isDebugMode() holds.
    interceptor.level(HttpLoggingInterceptor.Level.BODY);
    return interceptor;
  }

  public LoggingInterceptorSupplier() {
    super(0);
  }
}
