/*
 * Restore-menu callback for a custom file. It opens the system document picker through
 * launchOpenDocument, and the chosen file is handled in onActivityResult as request 44.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class RestoreCustomFileAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        BackupActivity.callLaunchOpenDocument(this.this$0);
    }

    RestoreCustomFileAction(BackupActivity backupActivity) {
        super(0);
        this.this$0 = backupActivity;
    }

    private final BackupActivity this$0;
}
