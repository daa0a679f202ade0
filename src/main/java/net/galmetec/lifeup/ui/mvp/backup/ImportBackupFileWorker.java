/*
 * Restores from a picked document. It first asks the presenter for backupRestoreCopy, then opens
 * the document for reading twice, as a file descriptor and as an input stream, and hands both to
 * onRestoreResult. Both handles are closed when that call returns or fails. It returns Unit when
 * the presenter received the data and null otherwise.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.Nullable;

import unnamed.BackupPresenter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import unnamed.Unit;

public final class ImportBackupFileWorker extends Lambda<Unit> implements Function0<Unit> {

    @Override
    @Nullable
    public final Unit invoke() {
        try {
            BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.activity);
            if (backupPresenter != null) {
                // backupRestoreCopy runs before the file is opened, so it happens even if opening
                // later fails.
                backupPresenter.backupRestoreCopy();
            }

            BackupActivity backupActivity = this.activity;
            Uri uri = this.uri;
            Intrinsics.checkNotNullExpressionValue(uri, "uri");
            String fileName = BackupActivity.callQueryDisplayName(backupActivity, uri);
            // The check is case-sensitive and matches anywhere in the name. "old.db.zip" counts as
            // a .db file and is passed false, "data.zip" is passed true, and "DATA.DB" is not
            // matched, so it is passed true.
            boolean isOldDbFile = StringsKt.contains(fileName, ".db", false);
            try (ParcelFileDescriptor parcelFileDescriptor = this.activity.getContentResolver().openFileDescriptor(this.uri, "r");
                 InputStream inputStream = this.activity.getContentResolver().openInputStream(this.uri)) {
                if (parcelFileDescriptor != null) {
                    FileDescriptor fdRead = parcelFileDescriptor.getFileDescriptor();
                    // Nothing is restored, and null is returned, unless the read descriptor, its
                    // FileDescriptor and the presenter are all present.
                    if (fdRead != null) {
                        BackupPresenter backupPresenter1 = BackupActivity.getPresenterOf(this.activity);
                        if (backupPresenter1 != null) {
                            backupPresenter1.onRestoreResult(fdRead, inputStream, !isOldDbFile);
                            return Unit.INSTANCE;
                        } else {
                            return null;
                        }
                    }

                }

                return null;
            }
        } catch (Throwable throwable) {
            // Any failure, checked or not, leaves unchanged. ImportBackupFileAction catches it
            // only when it ran this worker directly.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from the content resolver without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    ImportBackupFileWorker(BackupActivity activity, Uri uri) {
        super(0);
        this.activity = activity;
        this.uri = uri;
    }

    private final BackupActivity activity;
    private final Uri uri;
}
