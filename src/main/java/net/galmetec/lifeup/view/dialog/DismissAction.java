package net.galmetec.lifeup.view.dialog;

import org.jetbrains.annotations.NotNull;

import unnamed.b11;
import unnamed.n0;
import unnamed.r51;
import unnamed.s51;
import unnamed.t41;

/**
 * Dismisses the dialog captured at construction, whichever dialog is passed to invoke.
 */
public final class DismissAction
extends s51
implements t41 {
    public final n0 materialDialog;

    public DismissAction(n0 materialDialog) {
        super(1);
        this.materialDialog = materialDialog;
    }

    @Override
    public Object invoke(Object o) {
        invoke((n0) o);
        return b11.a;
    }

    public final void invoke(@NotNull n0 it) {
        r51.e(it, "it");
        this.materialDialog.dismiss();
    }
}
