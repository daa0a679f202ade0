/*
 * Assembles a ConditionalDelegate from three injected providers: an installer, a file store and a
 * file. Each get call builds a new delegate and caches nothing. Before handing the providers over,
 * in constructor order, it wraps each one with ScopedProvider.lazyProvider.
 */
package unnamed;

import java.io.File;

public final class ComposedProvider implements Provider2 {
  public final Provider2<LocaleSplitInstaller> dataProvider;
  public final Provider2<FileStore> settingsProvider;
  public final Provider2<File> fileProvider;

  public ComposedProvider(
      Provider2<LocaleSplitInstaller> dataProvider,
      Provider2<FileStore> settingsProvider,
      Provider2<File> fileProvider) {
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
    this.fileProvider = fileProvider;
  }

  @Override
  public final Object get() {
    return new ConditionalDelegate(
        ScopedProvider.lazyProvider(dataProvider),
        ScopedProvider.lazyProvider(settingsProvider),
        ScopedProvider.lazyProvider(fileProvider));
  }
}
