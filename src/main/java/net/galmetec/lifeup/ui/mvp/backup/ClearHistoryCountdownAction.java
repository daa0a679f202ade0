/*
 * Runs when the clear-history countdown finishes. It marks the shared flag as ended and
 * re-evaluates the delete button against the current selection, so a choice made during the
 * countdown takes effect at this moment.
 */
package net.galmetec.lifeup.ui.mvp.backup;

import net.galmetec.lifeup.view.dialog.DelayConfirmDialog;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import unnamed.Unit;

public final class ClearHistoryCountdownAction extends Lambda implements Function0 {

    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        this.$isCountDownEnded.element = true;
        // The MaterialDialog is taken from the DelayConfirmDialog only when the countdown
        // finishes.
        BackupActivity.callUpdateConfirmButton(this.$isCountDownEnded, this.$selectIndices, this.$countdownTime.getDialog());
    }

    ClearHistoryCountdownAction(BooleanRef $isCountDownEnded, DelayConfirmDialog $countdownTime, ObjectRef<int[]> $selectIndices) {
        super(0);
        this.$isCountDownEnded = $isCountDownEnded;
        this.$countdownTime = $countdownTime;
        this.$selectIndices = $selectIndices;
    }

    private final BooleanRef $isCountDownEnded;
    private final DelayConfirmDialog $countdownTime;
    private final ObjectRef<int[]> $selectIndices;
}
