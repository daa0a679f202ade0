/*
 * Builds dialog styles from fixed resource ids and combines them into a default configuration.
 */
package unnamed;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class StyleConfigFactory {

    @NotNull
    public DialogStyle getPrimaryStyle() {
        // The same style id fills both of the first two slots here, while the secondary style uses
        // two different ones.
        return new DialogStyle(LifeUpApplication.Companion.getLifeUpApplication(),
                2131952536,
                2131952536,
                2131099902,
                2131099902);
    }

    @NotNull
    public DialogStyle getSecondaryStyle() {
        return new DialogStyle(LifeUpApplication.Companion.getLifeUpApplication(),
                2131952537,
                2131952538,
                2131099902,
                2131099902);
    }

    @NotNull
    public ConfigBundle getDefaultConfig() {
        // The secondary style comes first and the primary second, followed by two false flags, 0,
        // 16 and null.
        return new ConfigBundle(getSecondaryStyle(), getPrimaryStyle(), false, false, 0, 16, null);
    }
}
