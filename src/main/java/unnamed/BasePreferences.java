package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the preference groups (AppPreferences, BackupPreferences ...): the store that their
 * preference properties share.
 */
public abstract class BasePreferences {
    @NotNull
    private final PreferenceStore store;

    public BasePreferences(@NotNull PreferenceStore store) {
        this.store = store;
    }

    @NotNull
    public final PreferenceStore getStore() {
        return store;
    }
}
