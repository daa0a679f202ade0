/*
 * Callback that receives either a result Intent or an error, and either may be null.
 */
package unnamed;

import android.content.Intent;

import org.jetbrains.annotations.Nullable;

public interface ResultListener {
    void onResult(@Nullable Intent data);
    void onError(@Nullable Throwable error);
}
