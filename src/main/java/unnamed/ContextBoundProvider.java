/*
 * Provider that builds a new ApiService on each get call, using the Context from a wrapped
 * provider that must also be a ContextSource.
 */
package unnamed;

import android.content.Context;

public final class ContextBoundProvider implements Provider {
    public final Provider<Context> provider;

    public ContextBoundProvider(Provider<Context> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        final Context context = ((ContextSource) provider).provideContext();
        return new ApiService(context);
    }
}
