/*
 * Iterable whose every iterator() call invokes the factory again and wraps the new iterator in a
 * c21. It can therefore be iterated more than once, as long as the factory returns a fresh
 * iterator each time.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class b21<T> implements Iterable<a21<? extends T>>, KMappedMarker {

  public final Function0<Iterator<T>> iteratorFactory;

  @Override
  @NotNull
  public Iterator<a21<? extends T>> iterator() {
    return (Iterator) new c21<>(iteratorFactory.invoke());
  }

  public b21(@NotNull Function0<? extends Iterator<? extends T>> iteratorFactory) {
    // Rejects a null factory at construction rather than at first iteration.
    Intrinsics.e(iteratorFactory, "iteratorFactory");

    this.iteratorFactory = (Function0<Iterator<T>>) (Function0) iteratorFactory;
  }
}
