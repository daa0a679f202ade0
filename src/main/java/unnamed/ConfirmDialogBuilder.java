/*
 * Confirmation dialog built on BaseDialog: the destructive flag fixed at construction picks which
 * of two content values getContentRes returns, while the title value never changes. onPositive and
 * onNegative register button actions through the inherited setters and return this for chaining.
 * setOnConfirm wires both buttons in one call.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function1;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfirmDialogBuilder extends BaseDialog {
    public final boolean destructive;

    public ConfirmDialogBuilder(@NotNull Context context, @Nullable LifecycleOwner lifecycleOwner, boolean destructive) {
        super(context, lifecycleOwner);
        this.destructive = destructive;
    }

    @Override
    @NotNull
    public Integer getContentRes() {
        // false yields the first value, true the second.
        return !destructive ? 2131888133 : 2131888136;
    }

    @Override
    @NotNull
    public Integer getTitleRes() {
        return Integer.valueOf(2131888135);
    }

    @NotNull
    public final ConfirmDialogBuilder onPositive(@NotNull Function1<? super MaterialDialog, Unit> action) {
        setPositiveButton(2131886546, action);
        return this;
    }

    /** The confirm button runs the action; cancel only closes. */
    public final void setOnConfirm(@NotNull kotlin.jvm.functions.Function0<Unit> action) {
        // Adapts the no-argument action to the one-argument form onPositive takes; the dialog
        // argument passed in is ignored.
        onPositive(it -> action.invoke());
        onNegative(null);
    }

    @NotNull
    public final ConfirmDialogBuilder onNegative(@Nullable Function1<? super MaterialDialog, Unit> action) {
        setNegativeButton(2131886522, action);
        return this;
    }
}
