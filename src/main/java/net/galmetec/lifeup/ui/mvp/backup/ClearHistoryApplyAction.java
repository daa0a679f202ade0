/*
 * Delete-button handler of the clear-history dialog. It reads the shared selection, runs one
 * presenter call for each selected position, then shows the success message and dismisses the
 * dialog. Positions are checked in the fixed order 0 to 4, so the calls run in that order
 * regardless of the order in which they were ticked. A position listed twice still triggers only
 * one call. The message and dismiss happen even when there is no presenter.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;

import unnamed.BackupPresenter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.AppLogger;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.MessageView;
import kotlin.jvm.internal.Ref.ObjectRef;
import unnamed.Unit;

public final class ClearHistoryApplyAction extends Lambda implements Function1 {
    @Override
    public Object invoke(Object dialog) {
        this.invoke((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");

        // Each loop only tests whether a position is present; the found value is used just for the
        // null check. Position 0 calls clearAllTomatoData. Example: the selection {3, 0} runs
        // clearAllTomatoData here and processClearTomatoData in the fourth block.
        Integer historyIndex = null;
        for (int index : this.$selectIndices.element) {
            if (index == 0) {
                historyIndex = index;
                break;
            }
        }
        if (historyIndex != null) {
            AppLogger.logDebug("BackupActivity processClearHistory");
            BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
            if (backupPresenter != null) {
                backupPresenter.clearAllTomatoData();
            }
        }

        // Position 1 calls clearCoinHistory.
        Integer coinIndex = null;
        for (int index : this.$selectIndices.element) {
            if (index == 1) {
                coinIndex = index;
                break;
            }
        }
        if (coinIndex != null) {
            AppLogger.logDebug("BackupActivity clearCoinHistory");
            BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
            if (backupPresenter != null) {
                backupPresenter.clearCoinHistory();
            }
        }

        // Position 2 calls processClearInventoryData.
        Integer inventoryIndex = null;
        for (int index : this.$selectIndices.element) {
            if (index == 2) {
                inventoryIndex = index;
                break;
            }
        }
        if (inventoryIndex != null) {
            AppLogger.logDebug("BackupActivity processClearInventoryData");
            BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
            if (backupPresenter != null) {
                backupPresenter.processClearInventoryData();
            }
        }

        // Position 3 calls processClearTomatoData.
        Integer tomatoIndex = null;
        for (int index : this.$selectIndices.element) {
            if (index == 3) {
                tomatoIndex = index;
                break;
            }
        }
        if (tomatoIndex != null) {
            AppLogger.logDebug("BackupActivity processClearTomatoData");
            BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
            if (backupPresenter != null) {
                backupPresenter.processClearTomatoData();
            }
        }

        // Position 4 calls processClearFeelings.
        Integer feelingsIndex = null;
        for (int index : this.$selectIndices.element) {
            if (index == 4) {
                feelingsIndex = index;
                break;
            }
        }
        if (feelingsIndex != null) {
            AppLogger.logDebug("BackupActivity processClearFeelings");
            BackupPresenter backupPresenter = BackupActivity.getPresenterOf(this.this$0);
            if (backupPresenter != null) {
                backupPresenter.processClearFeelings();
            }
        }

        MessageView.DefaultImpls.showMessageRes$default(this.this$0, R.string.clear_history_success, false, 2, null);
        // The explicit dismiss is needed because ClearHistoryDialogAction set the dialog to
        // noAutoDismiss.
        this.$dialog.dismiss();
    }

    ClearHistoryApplyAction(ObjectRef<int[]> $selectIndices, BackupActivity backupActivity, MaterialDialog $dialog) {
        super(1);
        this.$selectIndices = $selectIndices;
        this.this$0 = backupActivity;
        this.$dialog = $dialog;
    }

    /**
     * Shared with the countdown and selection callbacks; its element holds the most recent array
     * of checked positions.
     */
    private final ObjectRef<int[]> $selectIndices;
    private final BackupActivity this$0;
    private final MaterialDialog $dialog;
}
