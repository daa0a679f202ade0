/*
 * Fills the delete-local DelayConfirmDialog when it is shown. It sets the local delete title and
 * message, a delete button that runs DeleteLocalDataConfirmAction, and a cancel button. The 30
 * remaining seconds and the red button colour are set earlier in
 * BackupActivity.showDeleteLocalDataDialog.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.Unit;

public final class DeleteLocalDataDialogAction extends Lambda implements Function1 {
    @Override
    public Object invoke(Object dialog) {
        this.invoke((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog $this$show) {
        Intrinsics.checkNotNullParameter($this$show, "$this$show");
        $this$show.title(null, this.this$0.getString(R.string.backup_delete_title_local));
        $this$show.message(null, this.this$0.getString(R.string.backup_delete_text_local), null);
        $this$show.positiveButton(R.string.btn_delete, null, new DeleteLocalDataConfirmAction(this.this$0));
        // Cancel has no callback and only closes the dialog.
        $this$show.negativeButton(R.string.cancel, null, null);
    }

    DeleteLocalDataDialogAction(BackupActivity backupActivity) {
        super(1);
        this.this$0 = backupActivity;
    }

    private final BackupActivity this$0;
}
