/*
 * Delete-button handler of the remote-data dialog. It calls deleteAccount on the presenter, or
 * nothing when there is none. It shows no message itself, and the dialog argument is only
 * null-checked.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import org.jetbrains.annotations.NotNull;

import unnamed.BackupPresenter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.Unit;

public final class DeleteRemoteDataConfirmAction extends Lambda implements Function1 {
    @Override
    public Object invoke(Object dialog) {
        // The untyped entry point casts its argument to MaterialDialog and always returns Unit.
        this.invoke((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
        if (backupPresenter != null) {
            backupPresenter.deleteAccount();
        }

    }

    DeleteRemoteDataConfirmAction(BackupActivity activity) {
        super(1);
        this.this$0 = activity;
    }

    private final BackupActivity this$0;
}
