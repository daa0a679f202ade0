package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One value of a preference group, stored under its key in the group's store; subclasses read
 * and write it with its type.
 */
public abstract class PreferenceProperty<T> {
    @NotNull
    protected final PreferenceStore store;
    @NotNull
    protected final String key;
    @Nullable
    protected final T defaultValue;

    public PreferenceProperty(@NotNull BasePreferences preferences, @NotNull String key, @Nullable T defaultValue) {
        this.store = preferences.getStore();
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
