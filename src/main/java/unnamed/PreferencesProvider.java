package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the preferences for ShopItemRepository's lazy delegate.
 * Singleton factory for the options preferences, used for CategoryRepository's preferencesLazy.
 */
public final class PreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public static final PreferencesProvider INSTANCE = new PreferencesProvider();

    public PreferencesProvider() {
        super(0);
    }

    @Override
    @NotNull
    public final SharedPreferences invoke() {
        // Each call asks FeatureFlags2 again; the lazy delegate ensures it runs once per
        // repository.
        return FeatureFlags2.Companion.getOptionsPrefs();
    }
}
