/*
 * Backup-menu callback for Dropbox. When SessionManager reports a login, the presenter runs
 * processDropboxBackup. Otherwise the Dropbox auth flow starts and the zh-CN tip may show; the
 * backup is not resumed after sign-in, so the user must choose it again.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import unnamed.BackupPresenter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.SessionManager;
import unnamed.Unit;

public final class BackupDropboxAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        if (SessionManager.INSTANCE.isLoggedIn()) {
            BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
            if (backupPresenter != null) {
                backupPresenter.processDropboxBackup();
            }
        } else {
            BackupActivity.callStartDropboxAuth(this.this$0);
            BackupActivity.callShowChineseTip(this.this$0);
        }

    }

    BackupDropboxAction(BackupActivity backupActivity) {
        super(0);
        this.this$0 = backupActivity;
    }

    private final BackupActivity this$0;
}
