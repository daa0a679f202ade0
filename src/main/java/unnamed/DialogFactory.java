/*
 * Builds dialog styles bound to the application context from fixed integer arguments and combines
 * them into a ConfigBundle; each call creates new objects.
 */
package unnamed;

import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class DialogFactory {
    
    @NotNull
    public DialogStyle createPrimaryDialog() {
        return new DialogStyle(
            LifeUpApplication.Companion.getLifeUpApplication(),
            2131952503,
            2131952503,
            2131099870,
            2131099870
        );
    }
    
    @NotNull
    public DialogStyle createSecondaryDialog() {
        // Differs from createPrimaryDialog only in its second and third arguments, which here are
        // two different values instead of one repeated value.
        return new DialogStyle(
            LifeUpApplication.Companion.getLifeUpApplication(),
            2131952504,
            2131952505,
            2131099870,
            2131099870
        );
    }
    
    
    @NotNull
    public ConfigBundle createDialogConfig() {
        // Passes the secondary style first and the primary style second, then fixed flags and
        // values.
        return new ConfigBundle(
            createSecondaryDialog(),
            createPrimaryDialog(),
            false,
            false,
            0,
            16,
            null
        );
    }
}
