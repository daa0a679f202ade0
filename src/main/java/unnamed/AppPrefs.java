package unnamed;

import org.jetbrains.annotations.NotNull;

/** The store of the app's own preference groups (AppPreferences). */
public final class AppPrefs {
    private AppPrefs() {
    }

    @NotNull
    public static PreferenceStore getStore() {
        return PreferenceStore.DEFAULT;
    }
}
