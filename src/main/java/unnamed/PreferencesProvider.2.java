package unnamed;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton factory for the options preferences, used for CategoryRepository's preferencesLazy.
 */
public final class PreferencesProvider extends s51<SharedPreferences> implements i41<SharedPreferences> {

    public static final PreferencesProvider INSTANCE = new PreferencesProvider();

    public PreferencesProvider() {
        super(0);
    }

    @NotNull
    @Override
    public final SharedPreferences invoke() {
        return FeatureFlags2.Companion.getOptionsPrefs();
    }
}
