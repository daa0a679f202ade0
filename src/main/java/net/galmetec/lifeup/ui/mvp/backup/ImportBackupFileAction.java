package net.galmetec.lifeup.ui.mvp.backup;

import android.net.Uri;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.Nullable;

import unnamed.CrashReporter;
import unnamed.Function0;
import unnamed.Intrinsics;
import unnamed.Lambda;
import unnamed.AppLogger;
import unnamed.MessageView;
import unnamed.StringMatchUtils;
import unnamed.Unit;

/**
 * Runs after the overwrite confirmation for a picked file. Any exception during the name lookup or
 * a direct import is logged and reported, shows backup_custom_fail, and still returns Unit.
 */
public final class ImportBackupFileAction extends Lambda<Unit> implements Function0<Unit> {

    @Override
    @Nullable
    public final Unit invoke() {
        try {
            BackupActivity backupActivity = this.activity;
            Uri uri = this.uri;
            Intrinsics.checkNotNullExpressionValue(uri, "uri");
            String fileName = BackupActivity.callQueryDisplayName(backupActivity, uri);
            Unit unit;
            ImportBackupFileWorker worker = new ImportBackupFileWorker(this.activity, this.uri);
            // Case-insensitive suffix check: "Backup.ZIP" and "x.db" import at once, while
            // "backup.txt" first gets the warning dialog.
            if (!StringMatchUtils.endsWith(fileName, ".db", true) && !StringMatchUtils.endsWith(fileName, ".zip", true)) {
                BackupActivity.callShowRestoreConfirmDialog(this.activity, worker);
                unit = Unit.INSTANCE;
            } else {
                unit = worker.invoke();
            }
            return unit;
        } catch (Exception e) {
            AppLogger.logException(e);
            CrashReporter.getInstance().recordException(e);
            MessageView.DefaultImpls.showMessage$default(this.activity, this.activity.getString(R.string.backup_custom_fail), false, 2, null);
        }

        return Unit.INSTANCE;
    }

    ImportBackupFileAction(BackupActivity activity, Uri uri) {
        super(0);
        this.activity = activity;
        this.uri = uri;
    }

    private final BackupActivity activity;
    private final Uri uri;
}
