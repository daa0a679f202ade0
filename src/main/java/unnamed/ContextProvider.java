/*
 * Resolves a local testing directory from a context that a wrapped provider supplies. The provider
 * must be a ContextSource, or the cast in get fails with a ClassCastException.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

public final class ContextProvider implements Provider2 {

    public final Provider2<Context> contextProvider;

    public ContextProvider(Provider2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Nullable
    @Override
    public final Object get() {
        return LocalTestingHelper.getLocalTestingDir(((ContextSource) this.contextProvider).provideContext());
    }
}
