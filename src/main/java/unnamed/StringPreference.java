package unnamed;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class StringPreference extends PreferenceProperty<String> {

    public StringPreference(@NotNull BasePreferences preferences, @NotNull String key, @NotNull String defaultValue) {
        super(preferences, key, defaultValue);
    }

    public final String getValue() {
        return store.getPreferences().getString(key, defaultValue);
    }

    public final void setValue(String value) {
        SharedPreferences.Editor editor = store.getEditor().putString(key, value);
        store.save(editor);
    }
}
