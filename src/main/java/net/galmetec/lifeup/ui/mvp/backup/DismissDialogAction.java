/*
 * Cancel handler for a dialog set to noAutoDismiss. It dismisses the dialog captured at
 * construction rather than the one passed in; in the clear-history flow the two are the same
 * dialog.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.Unit;

public final class DismissDialogAction extends Lambda implements Function1 {
    @Override
    public Object invoke(Object dialog) {
        this.invoke((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.$dialog.dismiss();
    }

    DismissDialogAction(MaterialDialog $dialog) {
        super(1);
        this.$dialog = $dialog;
    }

    private final MaterialDialog $dialog;
}
