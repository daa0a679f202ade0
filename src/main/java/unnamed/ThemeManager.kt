package unnamed

import android.content.Context

/**
 * The app's theme colours: the preset picked on the display page (ThemePreferences, ThemeColorPalette)
 * with, over its primary colour, the member's custom colour that ThemeDialog keeps in the theme cache
 * file (FileUtils.getThemeCacheFile); without that file the preset alone.
 */
object ThemeManager {
    fun getCurrentTheme(context: Context): ConfigBundle {
        val preset = ThemeColorPalette.INSTANCE.createTheme()
        val custom = FileUtils.getThemeCacheFile(context).takeIf { it.exists() }?.readText()?.trim()
            ?: return preset
        val primary = preset.primaryColor
        return ConfigBundle(DialogStyle(primary.primaryStyle(), primary.accentStyle(), custom, custom), preset.accentColor, false, false, 0)
    }

    /** Makes the current theme the app's (AppThemeManager); the screens take it when they are made again. */
    fun applyTheme(context: Context) {
        val theme = getCurrentTheme(context)
        AppThemeManager.getInstance().edit()
            .setPrimaryColor(theme.primaryColor)
            .setAccentColor(theme.accentColor)
            .applyTheme(context)
    }
}
