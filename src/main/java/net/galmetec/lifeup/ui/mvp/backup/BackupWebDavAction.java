/*
 * Backup-menu callback for WebDAV, reachable only while webDavEnabled keeps the item in the menu.
 * It calls processCloudBackup on the presenter, or does nothing when there is no presenter.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import unnamed.BackupPresenter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class BackupWebDavAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
        if (backupPresenter != null) {
            backupPresenter.processCloudBackup();
        }

    }

    BackupWebDavAction(BackupActivity backupActivity) {
        super(0);
        this.this$0 = backupActivity;
    }

    private final BackupActivity this$0;
}
