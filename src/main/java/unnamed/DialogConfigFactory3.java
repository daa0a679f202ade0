/*
 * Builds dialog styling for the application. Two DialogStyle values are made from the application
 * object and fixed resource ids, then combined into a ConfigBundle. Each call creates new objects.
 */
package unnamed;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class DialogConfigFactory3 {

    @NotNull
    public DialogStyle createPrimaryDialog() {
        DialogStyle dialogStyle = new DialogStyle(
                LifeUpApplication.Companion.getLifeUpApplication(),
                2131952521,
                2131952521,
                2131099886,
                2131099886
        );

        return dialogStyle;
    }

    @NotNull
    public DialogStyle createSecondaryDialog() {
        DialogStyle dialogStyle = new DialogStyle(
                LifeUpApplication.Companion.getLifeUpApplication(),
                2131952522,
                2131952523,
                2131099886,
                2131099886
        );

        return dialogStyle;
    }

    @NotNull
    public ConfigBundle createDialogConfig() {
        // The secondary style is passed first and the primary second, followed by the fixed flags
        // and numbers.
        return new ConfigBundle(createSecondaryDialog(), createPrimaryDialog(), false, false, 0, 16, null);
    }
}
