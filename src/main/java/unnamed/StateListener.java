package unnamed;

import androidx.annotation.NonNull;

/**
 * Interface for listening to state changes.
 *
 * @param <StateT> State type paramter
 */
public interface StateListener<StateT> {

  /** Called when the state changes. */
  void onStateChanged(@NonNull StateT t);
}
