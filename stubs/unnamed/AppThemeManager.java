package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the theme library (Colorful) that the app bundles under this name: holds the
 * app's current primary and accent theme colours; applying an edit makes them current and gives
 * an activity the two colours' styles.
 */
public final class AppThemeManager {

    private static final AppThemeManager INSTANCE = new AppThemeManager();

    private DialogStyle primary;
    private DialogStyle accent;

    public static AppThemeManager getInstance() {
        return INSTANCE;
    }

    /** The current colours; before the first applied edit, the default theme's. */
    public synchronized CurrentTheme getCurrentTheme() {
        if (primary == null || accent == null) {
            ConfigBundle defaults = new DialogFactory2().createDialogOptions();
            primary = defaults.getPrimaryColor();
            accent = defaults.getAccentColor();
        }
        return new CurrentTheme(new ColorPack(primary.getColorPack().getPrimary(), accent.getColorPack().getPrimary()));
    }

    /** Gives an activity the current colours' styles (force: over the ones its theme holds). */
    public void applyTo(Activity activity, boolean force) {
        getCurrentTheme();
        DialogStyle currentPrimary;
        DialogStyle currentAccent;
        synchronized (this) {
            currentPrimary = primary;
            currentAccent = accent;
        }
        activity.getTheme().applyStyle(currentPrimary.primaryStyle(), force);
        activity.getTheme().applyStyle(currentAccent.accentStyle(), force);
    }

    /** Names the current colours, so that a screen can tell when they changed. */
    public String getThemeKey() {
        ColorPack colors = getCurrentTheme().getColorPack();
        return colors.getPrimary().toColorInt() + "/" + colors.getAccent().toColorInt();
    }

    public Editor edit() {
        return new Editor();
    }

    /** The current theme as its colour pack: the primary colour's and the accent colour's. */
    public static final class CurrentTheme {
        private final ColorPack colorPack;

        CurrentTheme(ColorPack colorPack) {
            this.colorPack = colorPack;
        }

        public ColorPack getColorPack() {
            return colorPack;
        }
    }

    public final class Editor {
        private DialogStyle newPrimary;
        private DialogStyle newAccent;

        public Editor setPrimaryColor(DialogStyle color) {
            newPrimary = color;
            return this;
        }

        public Editor setAccentColor(DialogStyle color) {
            newAccent = color;
            return this;
        }

        public void applyTheme(Context context) {
            synchronized (AppThemeManager.this) {
                if (newPrimary != null) {
                    primary = newPrimary;
                }
                if (newAccent != null) {
                    accent = newAccent;
                }
            }
            if (context instanceof Activity) {
                if (newPrimary != null) {
                    context.getTheme().applyStyle(newPrimary.primaryStyle(), true);
                }
                if (newAccent != null) {
                    context.getTheme().applyStyle(newAccent.accentStyle(), true);
                }
            }
        }
    }
}
