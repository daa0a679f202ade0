/*
 * An int preference: reads its key from the store's shared preferences, falling back to
 * defaultValue, and writes through the store's editor followed by store.save.
 */
package unnamed;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class IntPreference extends PreferenceProperty<Integer> {

    public IntPreference(@NotNull BasePreferences preferences, @NotNull String key, int defaultValue) {
        super(preferences, key, defaultValue);
    }

    public final int getValue() {
        return store.getPreferences().getInt(key, defaultValue);
    }

    public final void setValue(int value) {
        SharedPreferences.Editor editor = store.getEditor().putInt(key, value);
        store.save(editor);
    }
}
