/*
 * Backup-menu callback for the default location. It asks the presenter to run processBackup and
 * does nothing when there is none. The menu handler in BackupActivity then reports an achievement
 * and reloads the time info.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import unnamed.BackupPresenter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class BackupDefaultLocationAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
        if (backupPresenter != null) {
            backupPresenter.processBackup();
        }
    }

    BackupDefaultLocationAction(BackupActivity backupActivity) {
        super(0);
        this.this$0 = backupActivity;
    }

    private final BackupActivity this$0;
}
