package unnamed;

import android.app.Activity;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for the theme library's (Colorful's) themed-activity interface: applyTheme gives an
 * activity the current theme colours and remembers them under the screen's key; attachActivity
 * (on resume) recreates the activity when the colours changed since. The base style stays the one
 * the manifest gives.
 */
public interface Themeable {
    @NotNull String getPageTitle();

    void setPageTitle(@NotNull String key);

    void applyTheme(@NotNull Activity activity, @Nullable Bundle savedInstanceState, @NotNull ThemeStyle theme, boolean refreshBackground);

    final class DefaultImpls {
        private DefaultImpls() {}

        public static void applyTheme(Themeable themeable, Activity activity, Bundle savedInstanceState, ThemeStyle theme, boolean refreshBackground) {
            AppThemeManager.getInstance().applyTo(activity, refreshBackground);
            themeable.setPageTitle(AppThemeManager.getInstance().getThemeKey());
        }

        /** Bit 8 of mask marks refreshBackground as omitted; it is then true. */
        public static void applyTheme(Themeable themeable, Activity activity, Bundle savedInstanceState, ThemeStyle theme, boolean refreshBackground, int mask, Object marker) {
            applyTheme(themeable, activity, savedInstanceState, theme, (mask & 8) != 0 || refreshBackground);
        }

        public static void attachActivity(Themeable themeable, Activity activity) {
            if (!AppThemeManager.getInstance().getThemeKey().equals(themeable.getPageTitle())) {
                activity.recreate();
            }
        }
    }
}
