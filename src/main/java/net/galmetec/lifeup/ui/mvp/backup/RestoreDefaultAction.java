/*
 * Restore-menu callback for the default location. It restores nothing directly; it shows the
 * overwrite confirmation, whose confirm button runs RestoreDefaultConfirmAction.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class RestoreDefaultAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        Function0 onConfirm = new RestoreDefaultConfirmAction(this.this$0);
        BackupActivity.callShowOverwriteConfirmDialog(this.this$0, onConfirm);
    }

    RestoreDefaultAction(BackupActivity backupActivity) {
        super(0);
        this.this$0 = backupActivity;
    }

    private final BackupActivity this$0;
}
