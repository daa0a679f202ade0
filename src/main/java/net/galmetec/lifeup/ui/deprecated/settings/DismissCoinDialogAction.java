package net.galmetec.lifeup.ui.deprecated.settings;

import org.jetbrains.annotations.NotNull;

import unnamed.Function1;
import unnamed.InputDialog;
import unnamed.Lambda;
import unnamed.Unit;

public final class DismissCoinDialogAction extends Lambda implements Function1 {
    public final InputDialog dialog;

    public DismissCoinDialogAction(InputDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    /**
     * Needed because the dialog doesn't close itself on its buttons. It dismisses the captured
     * dialog, not the argument.
     */
    public final void invoke(@NotNull InputDialog dialog) {
        this.dialog.dismiss();
    }

    @Override
    public Object invoke(Object inputDialog) {
        invoke((InputDialog) inputDialog);
        return Unit.INSTANCE;
    }
}
