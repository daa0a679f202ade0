/*
 * Boolean preference bound to one key. Reads go straight to the store's SharedPreferences, and
 * writes put the value on the store's editor and pass it to the store's save.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class BooleanPreference extends PreferenceProperty<Boolean> {
    public final boolean defaultValue;

    public BooleanPreference(@NotNull BasePreferences preferences,
            @NotNull String key,
            boolean defaultValue) {
        super(preferences, key, null);
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        Intrinsics.checkNotNullParameter(key, "key");
        this.defaultValue = defaultValue;
    }

    public final boolean getValue() {
        // When the key is absent, getBoolean returns defaultValue. If a non-boolean is stored
        // under the key, SharedPreferences throws ClassCastException.
        return store.getPreferences().getBoolean(key, defaultValue);
    }

    public final void setValue(boolean value) {
        PreferenceStore holder = this.store;
        // The editor comes from the holder, and the holder decides how it is persisted.
        SharedPreferences.Editor editor = holder.getEditor().putBoolean(key, value);
        Intrinsics.checkNotNullExpressionValue(editor, "editor.putBoolean(key, value)");
        holder.save(editor);
    }
}
