package unnamed;

import java.io.File;

import okhttp3.Cache;

import org.jetbrains.annotations.NotNull;

public final class CacheSupplier extends Lambda<Cache> implements Function0<Cache> {

  public static final CacheSupplier INSTANCE = new CacheSupplier();

  @NotNull
  @Override
  public final Cache invoke() {
    // The cache lives in an okhttpcache folder under the app cache dir. The app context must be
    // set before first use.
    final File searchDir = new File(AppUtils.getAppContext().getCacheDir(), "okhttpcache");
    // OkHttp evicts entries once the cache goes past this 12-megabyte limit.
    final long maxSize = TimeUtils.megabytes(12);
    return new Cache(searchDir, maxSize);
  }

  public CacheSupplier() {
    super(0);
  }
}
