/*
 * Reads and writes one long setting under a fixed key in a BasePreferences store; a read returns
 * the default until a value has been written.
 */
package unnamed;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class LongPreference extends PreferenceProperty<Long> {

    public LongPreference(@NotNull BasePreferences preferences, @NotNull String key, long defaultValue) {
        super(preferences, key, defaultValue);
    }

    public final long getValue() {
        return store.getPreferences().getLong(key, defaultValue);
    }

    public final void setValue(long value) {
        SharedPreferences.Editor editor = store.getEditor().putLong(key, value);
        // The edited value is handed to the store's save, which decides how it is stored.
        store.save(editor);
    }
}
