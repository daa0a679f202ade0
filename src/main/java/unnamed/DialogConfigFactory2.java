/*
 * Builds dialog styles from fixed resource ids against the application instance and packs two of
 * them into a ConfigBundle.
 */
package unnamed;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class DialogConfigFactory2 {

    @NotNull
    public DialogStyle createDefaultDialogConfig() {
        LifeUpApplication application = LifeUpApplication.Companion.getLifeUpApplication();
        // Passes one id twice, unlike the alternate style.
        return new DialogStyle(application, 2131952506, 2131952506,
                2131099874, 2131099874);
    }

    @NotNull
    public DialogStyle createAltDialogConfig() {
        LifeUpApplication application = LifeUpApplication.Companion.getLifeUpApplication();
        return new DialogStyle(application, 2131952507,
                2131952508, 2131099874, 2131099874);
    }

    @NotNull
    public ConfigBundle createDialogParams() {
        // The alternate style goes first and the default style second; each call creates new
        // objects.
        DialogStyle main = createAltDialogConfig();
        DialogStyle auxiliary = createDefaultDialogConfig();
        return new ConfigBundle(main, auxiliary, false, false, 0, 16, null);
    }
}
