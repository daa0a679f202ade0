/*
 * Builds dialog styles and a popup configuration from the application singleton. Each call makes
 * new objects, and createPopupConfig composes both styles.
 */
package unnamed;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class PopupStyleFactory {
    // arguments are style and color resource ids
    @NotNull
    public DialogStyle createPrimaryStyle() {
        LifeUpApplication application = LifeUpApplication.Companion.getLifeUpApplication();

        // Primary style passes the same style id twice and the same color id twice.
        return new DialogStyle(application, 2131952606, 2131952606,
                2131099958, 2131099958);
    }

    @NotNull
    public DialogStyle createSecondaryStyle() {
        LifeUpApplication application = LifeUpApplication.Companion.getLifeUpApplication();

        // Secondary differs from primary only in its two style ids.
        return new DialogStyle(application, 2131952607, 2131952608,
                2131099958, 2131099958);
    }

    @NotNull
    public ConfigBundle createPopupConfig() {
        // The secondary style goes first and the primary second. Each call to this method builds
        // fresh style objects.
        return new ConfigBundle(createSecondaryStyle(), createPrimaryStyle(),
                false, false, 0, 16, null);
    }
}
