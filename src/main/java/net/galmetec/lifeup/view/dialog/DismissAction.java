/*
 * Dialog callback that dismisses the MaterialDialog given at construction and ignores which dialog
 * invoke receives. CommonHintDialog installs it on the positive button of the last hint.
 */
package net.galmetec.lifeup.view.dialog;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class DismissAction
extends Lambda
implements Function1 {
    public final MaterialDialog materialDialog;

    public DismissAction(MaterialDialog materialDialog) {
        super(1);
        this.materialDialog = materialDialog;
    }

    @Override
    public Object invoke(Object o) {
        invoke((MaterialDialog) o);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.materialDialog.dismiss();
    }
}
