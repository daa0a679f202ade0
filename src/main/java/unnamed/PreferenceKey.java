/*
 * Reads and writes one text value of a preference group through the group's PreferenceStore, and
 * falls back to the default when nothing is stored.
 */
package unnamed;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

/** A text value of a preference group. */
public final class PreferenceKey extends PreferenceProperty<String> {

    public PreferenceKey(@NotNull BasePreferences preferences, @NotNull String key, @NotNull String defaultValue) {
        super(preferences, key, defaultValue);
    }

    @NotNull
    public final String getValue() {
        String value = store.getPreferences().getString(key, defaultValue);
        // This keeps the @NotNull promise even if getString hands back null.
        return value == null ? defaultValue : value;
    }

    public final void setValue(@NotNull String value) {
        SharedPreferences.Editor editor = store.getEditor().putString(key, value);
        // save applies the edit, so the value changes in memory at once and is written to disk
        // later.
        store.save(editor);
    }
}
