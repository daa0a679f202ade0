/*
 * Runs when the confirm button of the dialog built in BackupActivity.showClearCoinDialog is
 * pressed. That dialog passes itself as the only argument, which is null-checked and otherwise
 * unused.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;

import unnamed.BackupPresenter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.MessageView;
import unnamed.Unit;

/**
 * Confirm button of the clear-coin dialog. It calls resetCoins on the presenter, then
 * shows the reset-success toast, even when there is no presenter.
 */
public final class ClearCoinConfirmAction extends Lambda implements Function1 {
    @Override
    public Object invoke(Object dialog) {
        // The untyped entry point casts its argument to MaterialDialog, so any other type throws
        // ClassCastException; it always returns Unit.
        this.invoke((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
        if (backupPresenter != null) {
            backupPresenter.resetCoins();
        }

        MessageView.DefaultImpls.showMessage$default(this.this$0, this.this$0.getString(R.string.toast_reset_coin_success), false, 2, null);
    }

    ClearCoinConfirmAction(BackupActivity backupActivity) {
        super(1);
        this.this$0 = backupActivity;
    }

    private final BackupActivity this$0;
}
