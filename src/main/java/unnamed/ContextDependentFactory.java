/*
 * Provides a ContextItem taken from one of two injected sources, chosen by whether a lookup on the
 * provided Context returns a value; all three providers are read again on every get.
 */
package unnamed;

import android.content.Context;

public final class ContextDependentFactory implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<DefaultSource> defaultProvider;

  public final Provider<FallbackSource> fallbackProvider;

  public ContextDependentFactory(Provider<Context> contextProvider,
      Provider<DefaultSource> defaultProvider, Provider<FallbackSource> fallbackProvider) {
    this.contextProvider = contextProvider;
    this.defaultProvider = defaultProvider;
    this.fallbackProvider = fallbackProvider;
  }

  @Override
  public final Object get() {
    // The context provider must be a ContextProvider instance or this cast throws
    // ClassCastException.
    Context context = (Context) ((ContextProvider) contextProvider).get();
    LazyValue defaultLazy = ScopedProvider.lazyProvider(defaultProvider);
    LazyValue fallbackLazy = ScopedProvider.lazyProvider(fallbackProvider);
    // The fallback source is used once the context lookup finds something
    ContextItem item = (ContextItem) (ContextUtils.lookup(context) == null ? defaultLazy.get() : fallbackLazy.get());
    // Only the chosen lazy value is read, and the result passes through Preconditions.checkNotNull
    // before it is returned.
    Preconditions.checkNotNull(item);
    return item;
  }
}
