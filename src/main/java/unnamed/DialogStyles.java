/*
 * Builds dialog styles from the running application instance and bundles them into a ConfigBundle.
 */
package unnamed;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class DialogStyles {
    public DialogStyles() {
    }

    @NotNull
    public DialogStyle getDefaultStyle() {
        // Each call creates a new DialogStyle. The default style repeats one resource id for its
        // first two ids, while the alternate style passes two different ones.
        return new DialogStyle(LifeUpApplication.Companion.getLifeUpApplication(), 2131952509, 2131952509, 2131099878, 2131099878);
    }

    @NotNull
    public DialogStyle getAlternateStyle() {
        return new DialogStyle(LifeUpApplication.Companion.getLifeUpApplication(), 2131952510, 2131952511, 2131099878, 2131099878);
    }

    @NotNull
    public ConfigBundle getDialogConfig() {
        return new ConfigBundle(getAlternateStyle(), getDefaultStyle(), false, false, 0, 16, null);
    }
}
