/*
 * Builds the app's dialog styles from resource ids and combines them into one dialog
 * configuration.
 */
package unnamed;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class DialogStyleFactory {

    @NotNull
    public DialogStyle buildDefaultStyle() {
        return new DialogStyle(LifeUpApplication.Companion.getLifeUpApplication(), R.style.DefaultDialogStyle, R.style.DefaultDialogStyle, R.color.dialogTitle, R.color.dialogTitle);
    }

    @NotNull
    public DialogStyle buildAltStyle() {
        // Unlike the default style, the alt style uses a separate button style.
        return new DialogStyle(LifeUpApplication.Companion.getLifeUpApplication(), R.style.AltDialogStyle, R.style.AltDialogButtonStyle, R.color.dialogTitle, R.color.dialogTitle);
    }

    @NotNull
    public ConfigBundle buildDialogConfig() {
        // The alt style is passed first and the default style second; the remaining arguments are
        // fixed constants.
        return new ConfigBundle(buildAltStyle(), buildDefaultStyle(), false, false, 0, 16, null);
    }
}
