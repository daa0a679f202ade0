/*
 * Positive-button handler of the cloud-backup-found dialog. Confirming calls
 * restoreCloudTempBackup on the presenter, and nothing happens when there is none. The backup time
 * the user saw appears only in the dialog text; this handler passes no time.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import org.jetbrains.annotations.NotNull;

import unnamed.BackupPresenter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.Unit;

public final class RestoreAtTimeConfirmAction extends Lambda implements Function1 {
    @Override
    public Object invoke(Object dialog) {
        this.invoke((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
        if (backupPresenter != null) {
            backupPresenter.restoreCloudTempBackup();
        }

    }

    RestoreAtTimeConfirmAction(BackupActivity backupActivity) {
        super(1);
        this.this$0 = backupActivity;
    }

    private final BackupActivity this$0;
}
