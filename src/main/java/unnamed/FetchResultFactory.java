/*
 * Assembles a LocaleSplitInstaller from four injected providers, for callers that work with
 * Provider2.
 */
package unnamed;

public final class FetchResultFactory implements Provider2 {
    public final Provider2<StorageManager> storageProvider;
    public final Provider2<CacheManager> cacheProvider;
    public final Provider2<ApiService> serviceProvider;
    public final Provider2<ConfigStore> configProvider;

    public FetchResultFactory(final Provider2<ApiService> provider2, final Provider2<ConfigStore> provider3, final Provider2<StorageManager> provider4, final Provider2<CacheManager> provider5) {
        this.serviceProvider = provider2;
        this.configProvider = provider3;
        this.storageProvider = provider4;
        this.cacheProvider = provider5;
    }

    @Override
    public final Object get() {
        // Each get builds a new instance and pulls a fresh value from every provider, in the same
        // order as the constructor takes them. The result is typed Object to fit Provider2.
        return new LocaleSplitInstaller(this.serviceProvider.get(), this.configProvider.get(), this.storageProvider.get(), this.cacheProvider.get());
    }
}
