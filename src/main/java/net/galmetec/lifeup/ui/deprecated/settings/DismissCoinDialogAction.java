/*
 * Negative-button handler of the coin factor dialog. That dialog is set not to auto-dismiss, so
 * this closes the captured dialog explicitly and ignores the dialog argument passed in.
 */
package net.galmetec.lifeup.ui.deprecated.settings;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class DismissCoinDialogAction extends Lambda implements Function1 {
    public final MaterialDialog dialog;

    public DismissCoinDialogAction(MaterialDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    public final void invoke(@NotNull MaterialDialog dialog) {
        this.dialog.dismiss();
    }

    @Override
    public Object invoke(Object inputDialog) {
        invoke((MaterialDialog) inputDialog);
        return Unit.INSTANCE;
    }
}
