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

    /** The app's default preferences, where the settings' switches keep their values. */
    @NotNull
    public static SharedPreferences getSharedPreferences() {
        return Prefs.get();
    }

    /** The app's default preferences, where the guides and hints keep whether they were shown. */
    public static SharedPreferences getUserSharedPreferences() {
        return Prefs.get();
    }

    /** Whether the snackbar after finishing a task shows briefly. */
    public static boolean isShortSnackBar() {
        return !FeatureFlags2.Companion.isLongSnackBarDuration();
    }

    public static void setShortSnackBar(boolean isShort) {
        FeatureFlags2.Companion.setLongCompleteSnackBarDuration(!isShort);
    }

    /** The home-screen widget's background and header opacity, 0..1. */
    public static float getWidgetBackgroundAlpha() {
        return FeatureFlags2.Companion.getAppWidgetBgAlpha();
    }

    public static void setWidgetBackgroundAlpha(float alpha) {
        FeatureFlags2.Companion.setAppWidgetBgAlpha(alpha);
    }

    public static float getWidgetHeaderAlpha() {
        return FeatureFlags2.Companion.getAppWidgetHeaderAlpha();
    }

    public static void setWidgetHeaderAlpha(float alpha) {
        FeatureFlags2.Companion.setAppWidgetHeaderAlpha(alpha);
    }

    /** The opacity of the task cards' own background picture, 0..1. */
    public static float getCardBackgroundDir() {
        return FeatureFlags2.Companion.getCustomTaskCardBgAlpha();
    }
}
