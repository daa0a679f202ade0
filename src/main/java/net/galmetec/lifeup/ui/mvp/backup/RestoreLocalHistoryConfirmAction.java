/*
 * Restores from local history after the overwrite is confirmed, by calling
 * restoreFromRestoreBackup on the presenter. It returns null when there is no presenter and Unit
 * otherwise.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import org.jetbrains.annotations.Nullable;

import unnamed.BackupPresenter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class RestoreLocalHistoryConfirmAction extends Lambda<Unit> implements Function0<Unit> {

    @Override
    @Nullable
    public final Unit invoke() {
        BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
        if (backupPresenter == null) {
            return null;
        }
        backupPresenter.restoreFromRestoreBackup();
        return Unit.INSTANCE;
    }

    RestoreLocalHistoryConfirmAction(BackupActivity backupActivity) {
        super(0);
        this.this$0 = backupActivity;
    }

    private final BackupActivity this$0;
}
