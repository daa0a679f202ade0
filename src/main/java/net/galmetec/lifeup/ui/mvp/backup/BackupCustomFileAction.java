/*
 * Backup-menu callback for a custom file. Invoking it opens the system create-document picker
 * through launchCreateDocument, and the actual write happens later in onActivityResult.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class BackupCustomFileAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        BackupActivity.callLaunchCreateDocument(this.this$0);
    }

    BackupCustomFileAction(BackupActivity backupActivity) {
        super(0);
        this.this$0 = backupActivity;
    }

    private final BackupActivity this$0;
}
