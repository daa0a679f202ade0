/*
 * Restore-menu callback for local history, an entry offered only in the restore menu. It shows the
 * overwrite confirmation, whose confirm button runs RestoreLocalHistoryConfirmAction.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class RestoreLocalHistoryAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        Function0 onConfirm = new RestoreLocalHistoryConfirmAction(this.this$0);
        BackupActivity.callShowOverwriteConfirmDialog(this.this$0, onConfirm);
    }

    RestoreLocalHistoryAction(BackupActivity backupActivity) {
        super(0);
        this.this$0 = backupActivity;
    }

    private final BackupActivity this$0;
}
