/*
 * Declares the callbacks an implementer receives: logging a tag, setting a named flag, navigating
 * to a path, showing messages or dialogs, dismissing, switching mode, reporting events and
 * initializing with an Android Context.
 */
package unnamed;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ActionHandler {
    void logTag(@NotNull String tag);

    void setFlag(boolean flag, @NotNull String name);

    void navigateTo(@NotNull String path);

    void showMessage(@Nullable Integer magnitude, @Nullable String message);

    void showDialog(@Nullable String title, @Nullable String description, @Nullable Integer select);

    void dismiss();

    void setMode(int mode);

    void reportEvent(boolean flag, @Nullable Integer type, @Nullable String subscription);

    void initialize(@NotNull Context context);
}
