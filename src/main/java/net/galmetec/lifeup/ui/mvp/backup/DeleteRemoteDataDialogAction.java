package net.galmetec.lifeup.ui.mvp.backup;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.Unit;

/**
 * Fills the 60-second delayed dialog opened by showDeleteRemoteDataDialog. Its delete button runs
 * DeleteRemoteDataConfirmAction; cancel has no action.
 */
public final class DeleteRemoteDataDialogAction extends Lambda implements Function1 {
    @Override
    public Object invoke(Object dialog) {
        this.invoke((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog $this$show) {
        Intrinsics.checkNotNullParameter($this$show, "$this$show");
        MaterialDialog.title$default($this$show, null, this.this$0.getString(R.string.backup_delete_title_remote), 1, null);
        MaterialDialog.message$default($this$show, null, this.this$0.getString(R.string.backup_delete_text_remote), null, 5, null);
        MaterialDialog.positiveButton$default($this$show, R.string.btn_delete, null, new DeleteRemoteDataConfirmAction(this.this$0), 2, null);
        MaterialDialog.negativeButton$default($this$show, R.string.cancel, null, null, 6, null);
    }

    DeleteRemoteDataDialogAction(BackupActivity activity) {
        super(1);
        this.this$0 = activity;
    }

    private final BackupActivity this$0;
}
