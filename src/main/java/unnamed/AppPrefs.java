package unnamed;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

/** The store of the app's own preference groups (AppPreferences). */
public final class AppPrefs {
    private AppPrefs() {
    }

    @NotNull
    public static PreferenceStore getStore() {
        return PreferenceStore.DEFAULT;
    }

    /** The app's default preferences, where the pomodoro timer keeps its state and settings. */
    @NotNull
    public static android.content.SharedPreferences getPreferences() {
        return Prefs.get();
    }

    @NotNull
    public static android.content.SharedPreferences getPrefs() {
        return Prefs.get();
    }

    @NotNull
    public static android.content.SharedPreferences getPomoPrefs() {
        return Prefs.get();
    }

    /** The app's default preferences, where the shop keeps its interest rate and inventory list. */
    @NotNull
    public static SharedPreferences getSettingsPrefs() {
        return Prefs.get();
    }

    /** The app's default preferences, where the shop keeps the last interest payout. */
    @NotNull
    public static SharedPreferences getCachePrefs() {
        return Prefs.get();
    }

    /** The app's default preferences, where item countdowns keep their end and paused times. */
    @NotNull
    public static SharedPreferences getCountDownPrefs() {
        return Prefs.get();
    }

    /** The app's default preferences, where the add-task screen reads its saved choices. */
    @NotNull
    public static SharedPreferences get() {
        return Prefs.get();
    }
}
