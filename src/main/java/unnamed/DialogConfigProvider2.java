/*
 * Builds dialog styling from the application context and fixed resource IDs. createDialogConfig
 * combines the alternate and default styles into one ConfigBundle.
 */
package unnamed;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class DialogConfigProvider2 {
    public final @NotNull DialogStyle createDefaultStyle() {
        return new DialogStyle(
            LifeUpApplication.Companion.getLifeUpApplication(),
            2131952594,
            2131952594,
            2131099934,
            2131099934);
    }

    public final @NotNull DialogStyle createAltStyle() {
        return new DialogStyle(
            LifeUpApplication.Companion.getLifeUpApplication(),
            2131952595,
            2131952596,
            2131099934,
            2131099934);
    }

    public final @NotNull ConfigBundle createDialogConfig() {
        // The alternate style is passed before the default one. Each call creates new style
        // objects, since nothing here is cached.
        return new ConfigBundle(createAltStyle(), createDefaultStyle(), false, false, 0, 16, null);
    }
}
