/*
 * Configures the clear-history dialog when DelayConfirmDialog shows it. It sets the title, the
 * message, a five-item multi-choice list with nothing preselected, and the delete and cancel
 * buttons. The list callback stores each new selection and re-evaluates delete. Delete runs
 * ClearHistoryApplyAction and cancel dismisses.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.afollestad.materialdialogs.list.DialogMultiChoiceExtKt;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.functions.Function1;
import unnamed.Unit;

public final class ClearHistoryDialogAction extends Lambda implements Function1 {
    @Override
    public Object invoke(Object dialog) {
        this.invoke((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog $this$show) {
        Intrinsics.checkNotNullParameter($this$show, "$this$show");
        // noAutoDismiss keeps the dialog open after a button press, which is why both button
        // handlers dismiss it themselves.
        $this$show.noAutoDismiss();
        $this$show.title(null, this.this$0.getString(R.string.backup_alter_title_history));
        $this$show.message(null, this.this$0.getString(R.string.backup_clear_history_multichoice_message), null);
        // The labels, in list order, are all history, coin, exp, achievements and feelings at
        // positions 0 to 4. Those positions are what ClearHistoryApplyAction later receives.
        DialogMultiChoiceExtKt.listItemsMultiChoice($this$show, null, CollectionsKt.mutableListOf(new String[]{this.this$0.getString(R.string.backup_alter_all_history), this.this$0.getString(R.string.backup_alter_coin), this.this$0.getString(R.string.backup_alter_exp), this.this$0.getString(R.string.backup_alter_achievements), this.this$0.getString(R.string.backup_feelings_methods)}), null, new int[0], false, false, new ClearHistorySelectionAction($selectIndices, $this$show, $isCountDownEnded));
        $this$show.positiveButton(R.string.btn_delete, null, new ClearHistoryApplyAction(this.$selectIndices, this.this$0, $this$show));
        $this$show.negativeButton(R.string.cancel, null, new DismissDialogAction($this$show));
    }

    ClearHistoryDialogAction(BackupActivity backupActivity, ObjectRef<int[]> $selectIndices, BooleanRef $isCountDownEnded) {
        super(1);
        this.this$0 = backupActivity;
        this.$selectIndices = $selectIndices;
        this.$isCountDownEnded = $isCountDownEnded;
    }

    private final BackupActivity this$0;
    private final ObjectRef<int[]> $selectIndices;
    private final BooleanRef $isCountDownEnded;
}
