package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stand-in for the theme library's (Colorful's) defaults: the primary and the accent colour of a
 * theme, whether it is dark, translucent, and a custom theme style (0: none).
 */
public final class ConfigBundle {
    private final DialogStyle primaryColor;
    private final DialogStyle accentColor;
    private final boolean useDarkTheme;
    private final boolean translucent;
    private final int customTheme;

    public ConfigBundle(DialogStyle primaryColor, DialogStyle accentColor, boolean useDarkTheme, boolean translucent, int customTheme) {
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.useDarkTheme = useDarkTheme;
        this.translucent = translucent;
        this.customTheme = customTheme;
    }

    /** Kotlin's default-argument form: bit 16 of the mask leaves the custom theme at 0. */
    public ConfigBundle(DialogStyle primaryColor, DialogStyle accentColor, boolean useDarkTheme, boolean translucent, int customTheme, int mask, DefaultConstructorMarker marker) {
        this(primaryColor, accentColor, useDarkTheme, translucent, (mask & 16) != 0 ? 0 : customTheme);
    }

    public DialogStyle getPrimaryColor() {
        return primaryColor;
    }

    public DialogStyle getAccentColor() {
        return accentColor;
    }
}
