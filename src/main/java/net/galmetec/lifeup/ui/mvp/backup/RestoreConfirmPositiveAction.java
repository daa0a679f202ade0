/*
 * Positive-button adapter of the restore warning dialog, which is shown for picked files whose
 * names end neither in .db nor .zip. After a null check of the dialog it runs the given callback,
 * an ImportBackupFileWorker in that flow.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.Unit;

public final class RestoreConfirmPositiveAction extends Lambda implements Function1 {
    @Override
    public Object invoke(Object dialog) {
        this.invoke((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.$onPositiveButtonClick.invoke();
    }

    RestoreConfirmPositiveAction(Function0<Unit> onPositiveButtonClick) {
        super(1);
        this.$onPositiveButtonClick = onPositiveButtonClick;
    }

    private final Function0<Unit> $onPositiveButtonClick;
}
