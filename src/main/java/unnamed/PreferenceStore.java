package unnamed;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

/**
 * The preferences file that a group of preference properties reads and writes: the app's
 * default preferences, the same file that Prefs hands out.
 */
public final class PreferenceStore {
    @NotNull
    public static final PreferenceStore DEFAULT = new PreferenceStore();

    @NotNull
    public final SharedPreferences getPreferences() {
        return Prefs.get();
    }

    @NotNull
    public final SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public final void save(@NotNull SharedPreferences.Editor editor) {
        editor.apply();
    }
}
