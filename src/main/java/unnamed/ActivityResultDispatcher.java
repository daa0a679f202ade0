package unnamed;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

/**
 * A screen that starts activities for a result and hands each result on to its registered
 * listeners.
 */
public interface ActivityResultDispatcher {
    void addListener(@NotNull ActivityResultListener2 listener);

    void removeListener(@NotNull ActivityResultListener2 listener);

    void startActivityForResult2(@NotNull Intent intent, int requestCode);
}
