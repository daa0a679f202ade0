/*
 * Restore-menu callback for WebDAV, present only while webDavEnabled is true. It asks the
 * presenter to check for a cloud restore, or does nothing when there is none.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import unnamed.BackupPresenter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class RestoreWebDavAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
        if (backupPresenter != null) {
            backupPresenter.processCheckCloudRestore();
        }
    }

    RestoreWebDavAction(BackupActivity backupActivity) {
        super(0);
        this.this$0 = backupActivity;
    }

    private final BackupActivity this$0;
}
