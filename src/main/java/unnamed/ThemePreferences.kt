package unnamed

/** The theme picked in the theme picker, as its index (0 to 23; ThemeColorPalette maps it). */
class ThemePreferences {
    companion object {
        var selectedTheme: Int
            get() = Prefs.get().getInt("selectedTheme", 0)
            set(value) {
                Prefs.get().edit().putInt("selectedTheme", value).apply()
            }
    }
}
