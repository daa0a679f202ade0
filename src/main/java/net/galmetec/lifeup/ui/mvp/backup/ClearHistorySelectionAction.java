/*
 * Multi-choice callback of the clear-history list. Each time the checked set changes, it replaces
 * the shared selection with the new positions and re-evaluates the delete button. Before the
 * countdown ends the button is left alone; after it, an empty selection disables delete.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Unit;

public final class ClearHistorySelectionAction extends Lambda implements Function3 {
    @Override
    public Object invoke(Object dialog, Object indices, Object items) {
        this.invoke((MaterialDialog) dialog, (int[]) indices, (List) items);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog dialog, @NotNull int[] indices, @NotNull List<? extends CharSequence> items) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(indices, "indices");
        Intrinsics.checkNotNullParameter(items, "items");
        // The element is replaced by reference, so the delete handler reads this same array.
        this.$selectIndices.element = indices;
        BackupActivity.callUpdateConfirmButton(this.$isCountDownEnded, this.$selectIndices, this.$dialog);
    }

    ClearHistorySelectionAction(ObjectRef<int[]> $selectIndices, MaterialDialog $dialog, BooleanRef $isCountDownEnded) {
        // super(3) matches the dialog, positions and labels arguments; only the positions are
        // used.
        super(3);
        this.$selectIndices = $selectIndices;
        this.$dialog = $dialog;
        this.$isCountDownEnded = $isCountDownEnded;
    }

    private final ObjectRef<int[]> $selectIndices;
    private final MaterialDialog $dialog;
    private final BooleanRef $isCountDownEnded;
}
