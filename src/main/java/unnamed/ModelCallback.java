/*
 * Callback that receives loading-state changes and each new model, bounded by ErrorHandler.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ModelCallback<V extends ErrorHandler> {
    void onLoadingChanged(boolean loading);

    void onModelChanged(@NotNull V model);
}
