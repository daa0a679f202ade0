/*
 * Keeps a single process-wide provider where the first value set wins.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

public final class ProviderRegistry {
    public static final AtomicReference<Provider3> provider = new AtomicReference<>(null);

    @Nullable public static Provider3 getProvider() {
        return provider.get();
    }

    public static void setProvider(Provider3 newProvider) {
        // Once a provider is stored, later calls change nothing. Until then, getProvider returns
        // null.
        provider.compareAndSet(null, newProvider);
    }
}
