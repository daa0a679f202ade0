package unnamed;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

/** The store of the app's own preference groups (AppPreferences). */
public final class AppPrefs {
    private AppPrefs() {
    }

    @NotNull
    public static PreferenceStore getStore() {
        return PreferenceStore.DEFAULT;
    }

    /** The app's default preferences, where the add-task screen reads its saved choices. */
    @NotNull
    public static SharedPreferences get() {
        return Prefs.get();
    }
}
