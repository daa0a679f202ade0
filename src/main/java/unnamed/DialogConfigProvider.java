/*
 * Builds dialog style settings from application-wide resources: a light style, a dark style, and a
 * bundle that combines both.
 */
package unnamed;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.application.LifeUpApplication;

import org.jetbrains.annotations.NotNull;

public final class DialogConfigProvider {

    @NotNull
    public DialogStyle createDefaultDialogConfig() {
        return new DialogStyle(
            LifeUpApplication.Companion.getLifeUpApplication(),
            R.style.MaterialDialogStyleV21,
            R.style.MaterialDialogStyleV21,
            R.color.md_white_1000,
            R.color.md_white_1000
        );
    }

    @NotNull
    public DialogStyle createAlternateDialogConfig() {
        // Differs from the default only in its two style resources; both colours stay white.
        return new DialogStyle(
            LifeUpApplication.Companion.getLifeUpApplication(),
            R.style.MaterialDialogStyleV21_Dark,
            R.style.MaterialDialog_Dark,
            R.color.md_white_1000,
            R.color.md_white_1000
        );
    }

    @NotNull
    public ConfigBundle createDialogOptions() {
        // The dark config is passed first and the default second, so swapping them changes which
        // style ConfigBundle receives in each position.
        return new ConfigBundle(
            createAlternateDialogConfig(),
            createDefaultDialogConfig(),
            false,
            false,
            0,
            16,
            null
        );
    }
}
