/*
 * Wraps an InstanceProvider so that the delegate's first successful result is cached in the
 * volatile instance field, with UNINITIALIZED marking the empty state. The static factories avoid
 * wrapping twice by returning a delegate that is already scoped or lazy.
 */
package unnamed;

/**
 * Caches the first value of the wrapped provider using double-checked locking.
 */
public final class ScopedProvider<T> implements InstanceProvider<T>, LazyInstance<T> {
  public static final Object UNINITIALIZED = new Object();
  public volatile Object instance = UNINITIALIZED;
  public volatile InstanceProvider<T> provider;

  public ScopedProvider(InstanceProvider<T> provider) {
    this.provider = provider;
  }

  public static <P extends InstanceProvider<T>, T> InstanceProvider<T> scopedProvider(P delegate) {
    ProviderChecks.checkNotNull(delegate);
    // An already scoped provider is returned unchanged instead of being wrapped again.
    return delegate instanceof ScopedProvider ? delegate : new ScopedProvider<>(delegate);
  }

  public static <P extends InstanceProvider<T>, T> LazyInstance<T> lazyProvider(P provider) {
    // The type check comes before the null check; a null provider fails instanceof and then fails
    // checkNotNull.
    if (provider instanceof LazyInstance) {
      return (LazyInstance<T>) provider;
    }
    ProviderChecks.checkNotNull(provider);
    return new ScopedProvider<>(provider);
  }

  @Override
  public final T get() {
    Object value = (T) instance;
    if (value == UNINITIALIZED) {
      synchronized (this) {
        value = (T) instance;
        if (value == UNINITIALIZED) {
          value = provider.get();
          // Re-reads instance after the delegate returns, because a recursive get() inside
          // provider.get() may already have stored a value. A different stored value throws.
          Object current = instance;
          if (current != UNINITIALIZED && current != value) {
            throw new IllegalStateException(""
              + "Scoped provider was invoked recursively returning different results: "
              + current + " & " + value + ". This is likely due to a circular dependency.");
          }
          instance = value;
          // The delegate is released once the value is cached, so it can be garbage collected.
          provider = null;
        }
      }
    }
    return (T) value;
  }
}
